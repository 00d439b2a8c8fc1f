/*
 * Drives the character screen: it inflates the layout, shows the selected character's name, level,
 * three attribute bars and skill icons, and lets the player browse characters, buy or upgrade them
 * and read skill descriptions. The selection lives in PlayerInfo's PERSON_ID. The left and right
 * arrows step through it, and refreshView reads it to redraw the screen in one pass. An upgrade
 * spends an upgrade card when one is held, otherwise gold; when gold runs short it moves to a paid
 * item or a gold dialog. A successful upgrade raises the level and sets the upgraded flag, so the
 * next refresh plays the gain text and light flash, then the game is saved. A tutorial mode,
 * entered when guide progress is 401 on create, limits taps to its own next and back steps.
 */
package com.mz.racing.view2d.character;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.math.RandomUtil;
import com.mz.b.text.AnimRes;
import com.mz.b.text.DrawableIds;
import com.mz.b.text.IdIds;
import com.mz.b.text.LayoutRes;
import com.mz.b.text.RawRes;
import com.mz.b.text.StringRes;
import com.mz.fee.Fee;
import com.mz.gui.customview.ImageView2;
import com.mz.jpctl.components.UI3DRenderer;
import com.mz.racing.activity.BasePage;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.activity.MainActivity.EPAGE;
import com.mz.racing.config.SdkConfig;
import com.mz.racing.main.GameInterface;
import com.mz.racing.stats.GameStatsHelper;
import com.mz.racing.stats.RoleStats;
import com.mz.racing.view2d.dialog.GoodsDialog;
import com.mz.racing.view2d.dialog.HintEntry;
import com.mz.racing.view2d.dialog.MyDialogCllb.GoodsType;
import com.mz.racing.view2d.dialog.PermitHintManager;
import com.mz.racing.view2d.init2d.CharacterData;
import com.mz.racing.view2d.init2d.EffectEntry;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.MotionEntry;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;
import com.mz.report.ReportManager;
import com.threed.jpct.SimpleVector;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;

public class CharacterPage extends BasePage {
	/**
	 * Highest level an owned character can reach by upgrading; the cost view switches to the
	 * max-level button once getLevel() reaches it, and the level text prints as n/15.
	 */
	private final int maxLevel = 15;
	/**
	 * One step beyond maxLevel, reached only on screen: with a money car, owned characters are
	 * drawn one level higher, so a level-15 character shows as 16, fills the bars and turns on the
	 * extra indicators.
	 */
	private final int maxLevelDisplay = maxLevel + 1;
	private final int minLevel = 1;
	/**
	 * Level thresholds at which the second and third skill icons turn from gray to normal and at
	 * which the upgrade hint is registered.
	 */
	private final int skillTwoLevel = 5;
	private final int skillThreeLevel = 14;
	/**
	 * Description popups for skills 0 to 2, shared by showSkillDesc and hideSkillDescs so both
	 * index the same three layouts.
	 */
	private int[] skillDescLayoutIds = { IdIds.character_skill_desc_layout1,
			IdIds.character_skill_desc_layout2,
			IdIds.character_skill_desc_layout3 };
	private MainActivity.EPAGE originPage;

	/**
	 * Character selected when the screen was entered; -1 means not yet captured, so refreshView
	 * records it on its first call and restoreSelection clears it again.
	 */
	private int originalPersonId = -1;
	/**
	 * Loaded in onCreate and reused by updateLightBars for every bar, so updateLightBars must not
	 * run before onCreate.
	 */
	private Animation lightAnimation;
	/**
	 * Page passed to onSwitch when leaving for the gold store.
	 */
	private EPAGE fromPage = EPAGE.PAGE_SELECT_CHARACTER;
	/**
	 * Level for which the skill hint was last registered, so taps that leave the level unchanged
	 * do not register it again.
	 */
	private int lastShownLevel = minLevel;

	public CharacterPage() {
		mEnableAnimation = true;
	}

	/**
	 * Flashes the two arrow icons through Util; nothing happens if either view is absent from the
	 * current layout.
	 */
	private void startFlashViews() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();

		ImageView iconLeft = (ImageView) activity.findViewById(IdIds.character_left);
		ImageView iconRight = (ImageView) activity.findViewById(IdIds.character_right);
		if (iconRight != null && iconLeft != null) {
			Util.startFlashViews(activity, iconRight, iconLeft);
		}

	}

	/**
	 * Hides the left arrow on the first character and the right arrow on the last, matching the
	 * bounds onClickLeft and onClickRight enforce.
	 */
	private void updateArrowVisibility(int pid) {

		MainActivity activity = GameInterface.getInstance().getMainActivity();
		View leftView = activity.findViewById(IdIds.character_left_layout);

		View rightView = activity.findViewById(IdIds.character_right_layout);

		if (pid == 0) {
			leftView.setVisibility(View.INVISIBLE);
			rightView.setVisibility(View.VISIBLE);
		} else if (pid == (Init.characters.size() - 1)) {
			leftView.setVisibility(View.VISIBLE);
			rightView.setVisibility(View.INVISIBLE);
		} else {
			leftView.setVisibility(View.VISIBLE);
			rightView.setVisibility(View.VISIBLE);
		}
	}

	public void refresh() {
		refreshView();
	}

	/**
	 * Set by onUpgradeClick after a level is bought; the next updateAttributeBars consumes it to
	 * show the gain text and light flash once.
	 */
	boolean upgraded;

	/**
	 * Shows the popup for skill i of the selected character; i comes from the showSkillDesc1..3
	 * tags as 0..2, and a character with fewer than i+1 effects shows nothing. The text is a
	 * string resource when the description names one (positive id), otherwise the raw description.
	 */
	protected void showSkillDesc(int i) {

		MainActivity activity = GameInterface.getInstance().getMainActivity();

		final CharacterData c = Init.characters.get(PlayerInfo.getInstance().PERSON_ID);

		if (c.getEffects().size() <= i) {
			return;
		}

		int[] skillDescTextIds = { IdIds.character_skill_desc_text1,
				IdIds.character_skill_desc_text2,
				IdIds.character_skill_desc_text3 };
		activity.findViewById(skillDescLayoutIds[i]).setVisibility(View.VISIBLE);
		EffectEntry effect = (EffectEntry) c.getEffects().get(i);

		TextView tv = (TextView) activity.findViewById(skillDescTextIds[i]);
		int itemId = Util.getItemIdByName(effect.getDescription());
		if (itemId > 0) {
			tv.setText(itemId);
		} else {
			tv.setText(effect.getDescription());
		}
	}

	/**
	 * Sizes the three attribute bars to the displayed level out of maxLevelDisplay, shows the bar
	 * end caps only at the bonus level, then restarts the glow through updateLightBars.
	 */
	protected void updateAttributeBars(final int pid, boolean money_car) {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		// Checked before the views are looked up so the gain text plays right after an upgrade's
		// refreshView, and cleared so it plays only once.
		if (upgraded) {
			upgraded = false;
			refreshEnhance(PlayerInfo.getInstance().getCharacterInfo(pid));
		}
		View left_view = activity.findViewById(IdIds.character_attribute_1)
				.findViewById(IdIds.select_car_attri_length_center);
		View middle_view = activity
				.findViewById(IdIds.character_attribute_2).findViewById(
						IdIds.select_car_attri_length_center);
		View right_view = activity
				.findViewById(IdIds.character_attribute_3).findViewById(
						IdIds.select_car_attri_length_center);

		// Any missing bar aborts the whole update, including the light bars below.
		if (left_view == null || middle_view == null || right_view == null) {
			return;
		}
		PlayerInfo.Info.CharacterInfo info = getCharacterInfo(pid);

		final int level;

		// Unowned characters are previewed at minLevel whatever their stored level.
		if (!info.isOwned()) {
			level = minLevel;
		} else if (money_car) {

			level = info.getLevel() + 1;
		} else {
			level = info.getLevel();

		}

		ImageView2 left_view_right = (ImageView2) activity
				.findViewById(IdIds.character_attribute_1).findViewById(
						IdIds.select_car_attri_length_right);
		ImageView2 middle_view_right = (ImageView2) activity.findViewById(
				IdIds.character_attribute_2).findViewById(
				IdIds.select_car_attri_length_right);
		ImageView2 right_view_right = (ImageView2) activity.findViewById(
				IdIds.character_attribute_3).findViewById(
				IdIds.select_car_attri_length_right);

		if (level == maxLevelDisplay) {

			left_view_right.setVisibility(View.VISIBLE);
			middle_view_right.setVisibility(View.VISIBLE);
			right_view_right.setVisibility(View.VISIBLE);

		} else {

			left_view_right.setVisibility(View.GONE);
			middle_view_right.setVisibility(View.GONE);
			right_view_right.setVisibility(View.GONE);

		}

		ViewGroup.LayoutParams lp;
		lp = left_view.getLayoutParams();
		// Example: owned level 8 without a money car gives 137*8/16 = 68 px, the integer division
		// dropping the .5; level 15 with a money car becomes 16 and gives the full 137.
		lp.width = 137 * (level) / (maxLevelDisplay);
		left_view.setLayoutParams(lp);
		lp = middle_view.getLayoutParams();
		lp.width = 137 * (level) / (maxLevelDisplay);
		middle_view.setLayoutParams(lp);
		lp = right_view.getLayoutParams();
		lp.width = 137 * (level) / (maxLevelDisplay);
		right_view.setLayoutParams(lp);
		updateLightBars(info);
	}

	/**
	 * Puts back the entry selection if the player browsed onto a character they do not own, then
	 * returns to the page set through setOriginPage.
	 */
	protected void onBackClicked(View v) {
		restoreSelection();
		super.onBackPressed(originPage);
	}

	/**
	 * Runs after an upgrade: the text shows the per-attribute gain, then the bars flash.
	 */
	protected void refreshEnhance(final PlayerInfo.Info.CharacterInfo info) {
		updateEnhanceText(info);
		playLightAnimation();
	}

	/**
	 * Redraws the whole screen from PlayerInfo's PERSON_ID and CAR_ID; called on create, after
	 * browsing and after each upgrade. Every step reads the shared selection, so PERSON_ID must be
	 * changed before this is called.
	 */
	protected void refreshView() {

		MainActivity activity = GameInterface.getInstance().getMainActivity();

		// 角色
		int personIndex = PlayerInfo.getInstance().PERSON_ID;
		// Only the first refresh after entering, or after restoreSelection, records the selection
		// to restore.
		if (originalPersonId == -1) {
			originalPersonId = personIndex;
		}
		// A money car adds one displayed level to owned characters in the info text, the bars and
		// the max-level tip.
		boolean is_money_car = Util.isMoneyCar(PlayerInfo.getInstance().CAR_ID);

		// 金币绿宝石
		Util.refreshMoneyAndStars(activity);
		// 限制信息
		updateCharacterInfo(personIndex, is_money_car);

		onPersonSelected(personIndex);

		updateAttributeBars(personIndex, is_money_car);
		// 技能,升级费用,按钮
		updateCostView(personIndex, is_money_car);

		updateSkillIcons(personIndex);

		// 左右箭头
		updateArrowVisibility(personIndex);
		startFlashViews();
	}

	/**
	 * Hook called on every refresh with the selected index; empty here.
	 */
	protected void onPersonSelected(int index) {

	}

	/**
	 * Fills the name plate, the level text and the three attribute descriptions. Each
	 * description's %1 is replaced with the skill value at index level-1: level 1 reads index 0,
	 * and a money-car level 16 reads index 15. A description with no string resource is hidden
	 * instead.
	 */
	protected void updateCharacterInfo(int personIndex, boolean money_car) {

		MainActivity activity = GameInterface.getInstance().getMainActivity();

		CharacterData e = Init.characters.get(personIndex);
		PlayerInfo.Info.CharacterInfo c = getCharacterInfo(personIndex);

		final int level;
		if (c != null) {
			if (!c.isOwned()) {
				level = minLevel;
			} else if (money_car) {

				level = c.getLevel() + 1;
			} else {
				level = c.getLevel();

			}
		} else {
			// Level 0 only marks the missing-info case; the level text then shows minLevel and the
			// values read index 0.
			level = 0;
		}

		// 角色名字
		int[] bgRes = { DrawableIds.character_name_cousin,
				DrawableIds.character_name_rose, DrawableIds.character_name_tony };
		// The name plate array covers indexes 0 to 2 only.
		int idx = personIndex;
		activity.findViewById(IdIds.character_name).setBackgroundResource(bgRes[idx]);

		// 角色等级
		((TextView) activity.findViewById(IdIds.character_level))
				.setText(String.valueOf(c == null ? minLevel : level)
						+ "/" + maxLevel);

		// The extra level-16 badge appears only for the money-car bonus level.
		if (level == maxLevelDisplay) {

			activity.findViewById(IdIds.character_level_16).setVisibility(
					View.VISIBLE);
		} else {
			activity.findViewById(IdIds.character_level_16).setVisibility(
					View.INVISIBLE);
		}
		// 角色原有的各个属性描述
		int[] descTextIds = { IdIds.character_attribute_1_text,
				IdIds.character_attribute_2_text,
				IdIds.character_attribute_3_text };
		for (int i = 0; i < descTextIds.length; ++i) {
			TextView tv = (TextView) activity.findViewById(descTextIds[i]);
			int id = Util.getItemIdByName(((MotionEntry) e.getSkills().get(i)).getDescription());

			if (id > 0) {
				tv.setText(activity
						.getResources()
						.getString(id)
						.replace(
								"%1",
								""
										+ ((MotionEntry) e
												.getSkills().get(i)).getValues()
												.get(c == null ? 0 : level - 1)));
			} else {
				tv.setVisibility(View.INVISIBLE);
			}

		}
	}

	/**
	 * Steps the selection down by one and ignores taps on the first character, so PERSON_ID never
	 * goes below 0.
	 */
	protected void onClickLeft(View v) {
		if (PlayerInfo.getInstance().PERSON_ID > 0) {
			--PlayerInfo.getInstance().PERSON_ID;
		} else {
			return;
		}
		refreshView();
	}

	/**
	 * Shows how much each attribute grew with the last upgrade: the value at the new level minus
	 * the value one level below, formatted to one decimal. Example: values 10.0 and 12.5 give
	 * "+2.5". The level must be at least 1, since index level-1 is read.
	 */
	protected void updateEnhanceText(final PlayerInfo.Info.CharacterInfo ob) {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		int level = ob.getLevel();
		TextView et1 = (TextView) activity.findViewById(IdIds.enhance_attri_1);
		TextView et2 = (TextView) activity.findViewById(IdIds.enhance_attri_2);
		TextView et3 = (TextView) activity.findViewById(IdIds.enhance_attri_3);
		final DecimalFormat df = new DecimalFormat("#0.0");

		ArrayList e = Util.findCarGroupById(
				ob.getId()).getSkills();
		et1.setText("+"
				+ df.format(((Float) ((MotionEntry) e.get(0)).getValues().get(level)).floatValue()
						- ((Float) ((MotionEntry) e.get(0)).getValues().get(level - 1)).floatValue()));
		et2.setText("+"
				+ df.format(((Float) ((MotionEntry) e.get(1)).getValues().get(level)).floatValue()
						- ((Float) ((MotionEntry) e.get(1)).getValues().get(level - 1)).floatValue()));
		et3.setText("+"
				+ df.format(((Float) ((MotionEntry) e.get(2)).getValues().get(level)).floatValue()
						- ((Float) ((MotionEntry) e.get(2)).getValues().get(level - 1)).floatValue()));
		et1.setVisibility(View.VISIBLE);
		et2.setVisibility(View.VISIBLE);
		et3.setVisibility(View.VISIBLE);
		// One animation instance drives all three texts, and its listener is given all three to
		// hide.
		Animation anim = AnimationUtils.loadAnimation(activity,
				AnimRes.anim_carattri_enhance);

		et1.startAnimation(anim);
		et2.startAnimation(anim);
		et3.startAnimation(anim);

		Animation.AnimationListener al = new TextViewsHider(this, et1, et2, et3);
		anim.setAnimationListener(al);
	}

	/**
	 * Linear search of the player's character upgrade cards by character index; returns null when
	 * the player has none for it.
	 */
	protected PlayerInfo.Info.UpgradeCard findUpgradeCard(int index) {
		Iterator<PlayerInfo.Info.UpgradeCard> it = PlayerInfo.getInstance().characterUpgradeCards.iterator();
		while (it.hasNext()) {
			PlayerInfo.Info.UpgradeCard e = it.next();
			if (index == e.getId()) {
				return e;

			}
		}
		return null;
	}

	/**
	 * Hides any open skill popup; onClick calls it first on every tap, so a popup closes on the
	 * next interaction.
	 */
	protected void hideSkillDescs() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		for (int i = 0; i < skillDescLayoutIds.length; ++i) {
			View v = activity.findViewById(skillDescLayoutIds[i]);
			if (v.getVisibility() == View.VISIBLE) {
				v.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Sets the lock notice, action button and cost line for the selected character. The optional
	 * views are reset first so state left by the previously shown character does not carry over.
	 */
	protected void updateCostView(int personIndex, boolean money_car) {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		View lockLayout = activity.findViewById(IdIds.character_lock);
		final TextView lockInfo = (TextView) activity.findViewById(IdIds.character_lock_info);
		final TextView maAttriLevelTv = (TextView) activity.findViewById(IdIds.character_max_level_tip);
		final View buttonLayout = activity.findViewById(IdIds.next);
		final ImageView buttonText = (ImageView) activity.findViewById(IdIds.button_text);
		final ImageView costImg = (ImageView) activity.findViewById(IdIds.cost_img);
		final TextView costText = (TextView) activity.findViewById(IdIds.cost_text);
		lockLayout.setVisibility(View.INVISIBLE);
		maAttriLevelTv.setVisibility(View.INVISIBLE);
		costImg.setVisibility(View.VISIBLE);
		costText.setVisibility(View.VISIBLE);
		CharacterData ob = Init.characters.get(personIndex);
		PlayerInfo.Info.CharacterInfo cObj = getCharacterInfo(personIndex);
		if (!(ob == null)) {
			// Locked means neither owned nor buyable. The notice text is the string resource named
			// by the character's icon name, with 1% replaced by its max level.
			if (!cObj.isOwned() && !cObj.isBuyable()) {

				lockLayout.setVisibility(View.VISIBLE);
				lockInfo.setText(activity
						.getResources()
						.getString(Util.getItemIdByName(ob.getIconName()))
						.replace("1%", String.valueOf( ob.getMaxLevel())));
			}

			// For characters 1 and 2, the button art depends on whether fee prices 337 and 338 are
			// zero or below; character 0 always gets the other drawable, since the condition
			// cannot hold for it.
			if (!cObj.isOwned()) {
				/**
				 * 购买角色按钮
				 */
				if (personIndex == 1 && Fee.getInstance().getPrice(337) <= 0||personIndex==2&&Fee.getInstance().getPrice(338) <= 0){
					buttonText.setBackgroundResource(DrawableIds.button_text_buy);
				}else{
					buttonText.setBackgroundResource(DrawableIds.huoqu_hong);
				}
				
				costImg.setBackgroundResource(DrawableIds.finish_gold);
				// Characters 1 and 2 show a fixed string instead of a number; the others show
				// their gold cost.
				if (personIndex==1) {
					costText.setText(activity.getText(StringRes.string_des_2103));
				}else if(personIndex==2){
					costText.setText(activity.getText(StringRes.string_des_2104));
				}else {
					costText.setText(""+ ob.getCost());
				}
				
			} else {

				int de = GameInterface.getDiscount(PlayerInfo.EDISCOUNT.EDISCOUNT_UPGRADE_HERO);
				// The upgrade price is the unlockLevels entry at the current level scaled by the
				// discount percent and truncated, so 999 at 80 gives 799. onUpgradeClick uses the
				// same formula, so the shown price matches the charge.
				int cost = (int) (((Integer) ob.getUnlockLevels().get(cObj.getLevel())).intValue() * ((float) de / 100.0f));
				if (cObj.getLevel() < maxLevel) {
					
					PlayerInfo.Info.UpgradeCard card = findUpgradeCard(personIndex);
					buttonText.setBackgroundResource(DrawableIds.button_text_level_up);
					// A held upgrade card replaces the gold price with the card count and its
					// icon; getUpgradeCardIcon returns 0 for indexes beyond 2, which leaves the
					// image as it was.
					if (card == null || card.getAmount() == 0) {
						costImg.setBackgroundResource(DrawableIds.finish_gold);
						costText.setText("" + cost);
					} else {
						costText.setText("" + card.getAmount());
						int r = getUpgradeCardIcon(personIndex);
						if (r > 0) {
							costImg.setBackgroundResource(r);
						}
					}
				} else {
					buttonText.setBackgroundResource(DrawableIds.button_text_max_level);
					costImg.setVisibility(View.INVISIBLE);
					costText.setVisibility(View.INVISIBLE);
					// The max-level tip stays hidden with a money car, where the bars already show
					// the bonus level.
					if (!money_car) {

						maAttriLevelTv.setVisibility(View.VISIBLE);
					}

				}
			}

		}

	}

	/**
	 * Steps the selection up by one, stopping at the last character in Init.characters.
	 */
	protected void onClickRight(View v) {
		if (PlayerInfo.getInstance().PERSON_ID < Init.characters.size() - 1) {
			++PlayerInfo.getInstance().PERSON_ID;
		} else {
			return;
		}
		refreshView();
	}

	/**
	 * Restarts the glow over the three attribute bars. All three are stopped and hidden first,
	 * then shown and animated with the shared lightAnimation only for an owned character still
	 * below maxLevel.
	 */
	protected void updateLightBars(final PlayerInfo.Info.CharacterInfo cInfo) {

		MainActivity activity = GameInterface.getInstance().getMainActivity();
		int[] lightIds = { IdIds.character_attri1_light,
				IdIds.character_attri2_light, IdIds.character_attri3_light };
		ViewGroup[] lightLayouts = new ViewGroup[lightIds.length];
		for (int i = 0; i < lightLayouts.length; ++i) {
			lightLayouts[i] = (ViewGroup) activity.findViewById(lightIds[i]);
		}

		for (int i = 0; i < lightLayouts.length; ++i) {
			lightLayouts[i].clearAnimation();
			// 隐藏
			lightLayouts[i].setVisibility(View.INVISIBLE);
		}

		if (cInfo.isOwned() && cInfo.getLevel() < maxLevel) {
			for (int i = 0; i < lightLayouts.length; ++i) {
				lightLayouts[i].setVisibility(View.VISIBLE);
				lightLayouts[i].startAnimation(lightAnimation);
				// The left cap of each glow is forced to 9 px wide.
				int left = 9;
				int width = left;
				((ImageView) lightLayouts[i].findViewById(IdIds.attri_light_left))
						.getLayoutParams().width = width;
			}
		}
	}

	/**
	 * Single lookup point for a character's saved info by index.
	 */
	protected PlayerInfo.Info.CharacterInfo getCharacterInfo(int i) {

		return PlayerInfo.getInstance().getCharacterInfo(i);
	}

	/**
	 * Unowned characters can be previewed but not kept as the selection, so leaving the screen on
	 * one reverts to the character selected on entry.
	 */
	protected void restoreSelection() {
		if (!getCharacterInfo(PlayerInfo.getInstance().PERSON_ID).isOwned()) {
			PlayerInfo.getInstance().PERSON_ID = originalPersonId;
		}
		originalPersonId = -1;
	}

	/**
	 * Handles the main button. For an owned character below the last unlock level, it spends an
	 * upgrade card if one is held, otherwise gold; short of gold, it starts a paid item or a gold
	 * dialog. For unowned character 1 or 2, it opens a purchase dialog. Afterward it may register
	 * a skill hint.
	 */
	protected void onUpgradeClick(View v) {

		MainActivity activity = GameInterface.getInstance().getMainActivity();
		PlayerInfo.Info.UpgradeCard upgradeCard = null;
		int pid = PlayerInfo.getInstance().PERSON_ID;
		CharacterData cd = Init.characters.get(pid);
		PlayerInfo.Info.CharacterInfo cInfo = PlayerInfo.getInstance().getCharacterInfo(cd);
		// The maximum here is the last unlockLevels index, since each level's price is read at
		// unlockLevels[level].
		if (cInfo.getLevel() == cd.getUnlockLevels().size() - 1) {
			// Already maxed out so no further actions on it.
			return;
		}
		boolean hintEnabled = false;
		if (cInfo.isOwned()) {
			mBtnClickSound = RawRes.voice_btn_upgrade;
			upgradeCard = findUpgradeCard(pid);

			if (upgradeCard == null || upgradeCard.getAmount() == 0) {

				int de = GameInterface.getDiscount(PlayerInfo.EDISCOUNT.EDISCOUNT_UPGRADE_HERO);
				final int cost = (int) (((Integer) cd.getUnlockLevels().get(cInfo.getLevel())).intValue() * ((float) de / 100.0f));
				if (PlayerInfo.getInstance().getGold() < cost) {

					// If fee 329 or 330 has a positive price, one of them is picked at random (330
					// for draws above 70); otherwise -1 sends the flow to the gold dialog.
					int index = Fee.getInstance().getPrice(329) > 0 || Fee.getInstance().getPrice(330) > 0 ? (RandomUtil.nextInt(1, 100) > 70 ? 330 : 329) : -1;
					if (index <= 0) {

						int i = RandomUtil.nextInt(1, 100);
						GoodsType type = GoodsType.GOLD25;
						// The same random split picks the larger gold pack.
						if (i > 70) {

							type = GoodsType.GOLD50;
						}
						new GoodsDialog(activity, new CharacterUpgradeListener(
								this, cost), type, Fee.PositionType.CAR)
								.createDialog().show();

					} else {
						// Payment continues in CharacterUpgradeResult, which is given the item id
						// and the cost.
						final CharacterUpgradeResult result = new CharacterUpgradeResult(this, index, cost);
						Fee.getInstance().pay(activity, index, result, Fee.PositionType.RENWU);

					}

				} else {

					// Repeats the range check so the next unlockLevels index exists.
					if (cInfo.getLevel() + 1 < cd.getUnlockLevels().size()) {
						// Order matters: the flag and the new level are set before refreshView so
						// the refresh draws the new level and plays the gain effects, and the save
						// runs last to persist it.
						upgraded = true;
						// The negative cost is recorded as the gold change.
						GameInterface.recordRaceResult(-cost, null);
						cInfo.setLevel(cInfo.getLevel() + 1);
						// Reports the purchase once per configured reporting SDK, with the
						// character name and the gold cost.
						for (int i = 0; i < SdkConfig.reportSdkTypes.size(); i++) {
							ReportManager.getInstance(SdkConfig.reportSdkTypes.valueAt(i)).itemReporter
									.buy(
											String.format(
													"角色升级：%s",
													cd.getName()), 1, cost);
						}
						GameStatsHelper.report(activity,
								RoleStats.upgrade(cInfo.getId(), cInfo.getLevel()));
						refreshView();
						Init.save(activity);
					}
				}
			} else {
				
				if (cInfo.getLevel() + 1 < cd.getUnlockLevels().size()) {
					upgraded = true;
					// Card path: spends one card instead of gold and sends no purchase report.
					upgradeCard.setAmount(upgradeCard.getAmount() - 1);

					cInfo.setLevel(cInfo.getLevel() + 1);
					GameStatsHelper.report(activity,
							RoleStats.upgrade(cInfo.getId(), cInfo.getLevel()));

					refreshView();
					Init.save(activity);
				}
			}
			hintEnabled = true;

		} else {
			// 没有此角色
			int mr = -1;
			GoodsType type = GoodsType.NONE;
			if (PlayerInfo.getInstance().PERSON_ID == 1) {
				mr = 4;
				type = GoodsType.ROSE;
			} else if (PlayerInfo.getInstance().PERSON_ID == 2) {
				mr = 5;
				type =GoodsType.TONY;
			}
			// Only characters 1 and 2 have a purchase dialog; tapping an unowned character 0, or
			// any other index, opens nothing.
			if (mr >= 0) {
				GoodsDialogCallback cb = new 
						GoodsDialogCallback(this, activity, type, Fee.PositionType.RENWU);
				cb.createDialog().show();
			}

			// Purchases never register the skill hint.
			hintEnabled = false;
		}
		// Uses the level after the tap. When it equals 5 or 14 and differs from lastShownLevel,
		// hint 364 is registered for this character and the level is remembered, so the same level
		// does not register twice.
		if (hintEnabled) {
			if ((lastShownLevel != cInfo.getLevel())) {
				if ((cInfo.getLevel() == skillTwoLevel)
						|| (cInfo.getLevel() == skillThreeLevel)) {
					lastShownLevel = cInfo.getLevel();
					PermitHintManager
							.getInstance()
							.registerHints(new HintEntry[] { new HintEntry(364, cInfo.getId()) });
				}

			}
		}
	}

	/**
	 * Delay value handed to BasePage for this page.
	 */
	@Override
	protected float delayTime() {
		return 1.0f;
	}

	/**
	 * Flashes the light strips over the three bars with one shared animation, whose listener is
	 * given the three strips to hide.
	 */
	protected void playLightAnimation() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		ImageView lightLeft = (ImageView) activity.findViewById(IdIds.character_attri_1_light);
		ImageView lightMiddle = (ImageView) activity.findViewById(IdIds.character_attri_2_light);
		ImageView lightRight = (ImageView) activity.findViewById(IdIds.character_attri_3_light);
		lightLeft.setVisibility(View.VISIBLE);
		lightMiddle.setVisibility(View.VISIBLE);
		lightRight.setVisibility(View.VISIBLE);
		Animation a = AnimationUtils.loadAnimation(activity,
				AnimRes.attribar_light_shinning);
		lightLeft.startAnimation(a);
		lightMiddle.startAnimation(a);
		lightRight.startAnimation(a);
		Animation.AnimationListener al = new ImageViewsHider(this, lightLeft, lightMiddle,
				lightRight);
		a.setAnimationListener(al);
	}

	/**
	 * Sets the three skill icons and their level-requirement labels. All icons start gray, then
	 * each turns normal at its threshold (1, 5, 14), so level 6 lights skills 1 and 2 and leaves
	 * only the third requirement label visible. Unowned characters count as level 1. Icon rows are
	 * indexed by character 0 to 2.
	 */
	protected void updateSkillIcons(int personIndex) {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		int[][] iconNormalRes = { {
				DrawableIds.person1_skill1_normal,
				DrawableIds.person1_skill2_normal,
				DrawableIds.person1_skill3_normal },
				{ DrawableIds.person2_skill1_normal,
						DrawableIds.person2_skill2_normal,
						DrawableIds.person2_skill3_normal },
				{ DrawableIds.person3_skill1_normal,
						DrawableIds.person3_skill2_normal,
						DrawableIds.person3_skill3_normal }, };
		int[][] iconGrayRes = { { DrawableIds.person1_skill1_gray,
				DrawableIds.person1_skill2_gray,
				DrawableIds.person1_skill3_gray },
				{ DrawableIds.person2_skill1_gray,
						DrawableIds.person2_skill2_gray,
						DrawableIds.person2_skill3_gray },
				{ DrawableIds.person3_skill1_gray,
						DrawableIds.person3_skill2_gray,
						DrawableIds.person3_skill3_gray }, };
		activity.findViewById(IdIds.character_skill_3).setBackgroundResource(
				iconGrayRes[personIndex][2]);
		activity.findViewById(IdIds.character_skill_2).setBackgroundResource(
				iconGrayRes[personIndex][1]);
		activity.findViewById(IdIds.character_skill_1).setBackgroundResource(
				iconGrayRes[personIndex][0]);
		PlayerInfo.Info.CharacterInfo info = getCharacterInfo((int) personIndex);
		int level;
		if (!info.isOwned()) {
			level = minLevel;
		} else {

			level = info.getLevel();
		}
		if (level >= skillThreeLevel) {
			activity.findViewById(IdIds.character_skill_3).setBackgroundResource(
					iconNormalRes[personIndex][2]);
		}

		if (level >= skillTwoLevel) {
			activity.findViewById(IdIds.character_skill_2).setBackgroundResource(
					iconNormalRes[personIndex][1]);
		}

		if (level >= minLevel) {
			activity.findViewById(IdIds.character_skill_1).setBackgroundResource(
					iconNormalRes[personIndex][0]);
		}
		if (level >= skillThreeLevel) {
			activity.findViewById(IdIds.skill_1_grade_require)
					.setVisibility(View.INVISIBLE);
			activity.findViewById(IdIds.skill_2_grade_require)
					.setVisibility(View.INVISIBLE);
			activity.findViewById(IdIds.skill_3_grade_require)
					.setVisibility(View.INVISIBLE);
		} else if (level >= skillTwoLevel) {
			activity.findViewById(IdIds.skill_1_grade_require)
					.setVisibility(View.INVISIBLE);
			activity.findViewById(IdIds.skill_2_grade_require)
					.setVisibility(View.INVISIBLE);
			activity.findViewById(IdIds.skill_3_grade_require).setVisibility(
					View.VISIBLE);
		} else if (level >= minLevel) {
			activity.findViewById(IdIds.skill_1_grade_require)
					.setVisibility(View.INVISIBLE);
			activity.findViewById(IdIds.skill_2_grade_require).setVisibility(
					View.VISIBLE);
			activity.findViewById(IdIds.skill_3_grade_require).setVisibility(
					View.VISIBLE);
		}

	}

	/**
	 * Card icon for character index 0 to 2; any other index returns 0, which updateCostView treats
	 * as no icon.
	 */
	protected int getUpgradeCardIcon(int index) {
		int r = 0;
		switch (index) {
		case 0:
			r = DrawableIds.game_card_hero_upgrade_cousin_s;
			break;
		case 1:
			r = DrawableIds.game_card_hero_upgrade_rose_s;
			break;
		case 2:
			r = DrawableIds.game_card_hero_upgrade_tony_s;
			break;
		}
		return r;
	}

	@Override
	protected EPAGE getOriginPage() {

		return originPage;
	}

	/**
	 * Dispatches taps by view tag. Every tap closes open skill popups first, and untagged views do
	 * nothing else. While the tutorial overlay is visible, only its next and back steps respond
	 * and the base handler is skipped.
	 */
	@Override
	public void onClick(View v) {

		hideSkillDescs();
		if (v.getTag() == null) {

			return;
		}

		MainActivity activity = GameInterface.getInstance().getMainActivity();
		if (activity.findViewById(IdIds.tutorial_layout).getVisibility() == View.VISIBLE) {

			// Tutorial step: hides the first hint, shows the second with its back button, performs
			// the upgrade and saves guide progress 402.
			if (activity.findViewById(IdIds.tutorial_next).getVisibility() == View.VISIBLE
					&& v.getTag().equals("next")) {
				activity.findViewById(IdIds.tutorial_next).setVisibility(View.GONE);
				activity.findViewById(IdIds.select_charater_tutorial_1).clearAnimation();
				activity.findViewById(IdIds.select_charater_tutorial_1).setVisibility(View.GONE);

				View view = activity.findViewById(IdIds.select_charater_tutorial_2);
				view.setVisibility(View.VISIBLE);

				Animation animation = AnimationUtils.loadAnimation(activity, AnimRes.guide_tran_anim);
				view.startAnimation(animation);
				activity.findViewById(IdIds.select_charater_tutorial_back).setVisibility(View.VISIBLE);

				onUpgradeClick(v);

				PlayerInfo.getInstance().mGuideProgress = 402;
				Init.save(activity);

			} else if (activity.findViewById(IdIds.select_charater_tutorial_back).getVisibility() == View.VISIBLE
					&& v.getTag().equals("back")) {
				// Leaving from the tutorial sets guide progress to 9 before going back.
				PlayerInfo.getInstance().mGuideProgress = 9;
				onBackClicked(v);
			}

		} else {

			if (v.getTag().equals("back")) {

				onBackClicked(v);

			} else if (v.getTag().equals("clickLeft")) {

				onClickLeft(v);

			} else if (v.getTag().equals("clickRight")) {

				onClickRight(v);

			} else if (v.getTag().equals("next")) {

				onUpgradeClick(v);

			} else if (v.getTag().equals("showSkillDesc1")) {

				showSkillDesc(0);

			} else if (v.getTag().equals("showSkillDesc2")) {

				showSkillDesc(1);

			} else if (v.getTag().equals("showSkillDesc3")) {

				showSkillDesc(2);

			} else if ("store".equals(v.getTag())) {

				activity.onSwitch(fromPage, MainActivity.EPAGE.PAGE_STORE_BUY_GOLDE);

			} else if ("storeBuyGolde".equals(v.getTag())) {

				// Same random fee choice as in onUpgradeClick; with no positive price, it falls
				// back to the gold store page.
				int j = Fee.getInstance().getPrice(329) > 0 || Fee.getInstance().getPrice(330) > 0 ? (RandomUtil.nextInt(1, 100) > 70 ? 330 : 329) : -1;
				if (j <= 0) {
					activity.onSwitch(fromPage, MainActivity.EPAGE.PAGE_STORE_BUY_GOLDE);
				} else {

					Fee.getInstance().pay(activity, j, new ItemPurchaseResult(this, j), Fee.PositionType.ITEM);
				}
			}

			// Outside tutorial mode, the base handler runs for every tag after the page's own
			// handling.
			super.onClick(v);
		}
	}

	/**
	 * Builds the page: replaces the UI layout with the character layout, loads the shared light
	 * animation, flies the panel in, sets up the tutorial when guide progress is 401, then draws
	 * everything with refreshView before the base onCreate runs.
	 */
	@Override
	protected void onCreate() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		LayoutInflater inflater = LayoutInflater.from(activity);
		View v = inflater.inflate(LayoutRes.select_character, null);

		activity.mUILayout.removeAllViews();
		activity.mUILayout.addView(v);

		if (PlayerInfo.getInstance().mIsRandomEnimes) {
			Util.showRandomEnemiesDialog(0L, activity);
		}

		lightAnimation = AnimationUtils.loadAnimation(activity,
				AnimRes.alpha_full_star);

		View panelView = activity.findViewById(IdIds.character_panel);
		panelView.startAnimation(AnimationUtils.loadAnimation(activity,
				AnimRes.fly_in_from_left));

		// Tutorial entry forces character 0 and adds one upgrade card for it when the player holds
		// none or zero, then shows the count in the tutorial cost text.
		if (PlayerInfo.getInstance().mGuideProgress == 401) {

			PlayerInfo.getInstance().PERSON_ID = 0;

			activity.findViewById(IdIds.tutorial_layout).setVisibility(View.VISIBLE);
			activity.findViewById(IdIds.tutorial_next).setVisibility(View.VISIBLE);
			activity.findViewById(IdIds.select_charater_tutorial_1).setVisibility(View.VISIBLE);
			activity.findViewById(IdIds.select_charater_tutorial_1).startAnimation(
					AnimationUtils.loadAnimation(activity, AnimRes.guide_tran_anim_anger));

			// 有引导卡牌
			PlayerInfo.Info.UpgradeCard upgradeCard = findUpgradeCard(PlayerInfo.getInstance().PERSON_ID);

			if (upgradeCard != null) {
				if (upgradeCard.getAmount() <= 0) {
					PlayerInfo.getInstance().addCharacterUpgradeOne(PlayerInfo.getInstance().PERSON_ID);
				}

				((TextView) activity.findViewById(IdIds.tutorial_cost_text)).setText(""+ upgradeCard.getAmount());
			} else {
				PlayerInfo.getInstance().addCharacterUpgradeOne(PlayerInfo.getInstance().PERSON_ID);
				((TextView) activity.findViewById(IdIds.tutorial_cost_text)).setText("x1");
			}
		}

		refreshView();

		super.onCreate();
	}

	@Override
	protected void onDestroy() {

	}

	@Override
	protected void onPause() {

	}

	/**
	 * Re-enables BasePage's hint dialog each time the page resumes.
	 */
	@Override
	protected void onResume() {

		mEnableHintDialog = true;
	}

	@Override
	protected void onUpdate(long elapsedTime) {
		super.onUpdate(elapsedTime);

	}

	@Override
	protected void setOriginPage(EPAGE originPage) {
		this.originPage = originPage;
	}

	/**
	 * Switches the 3D renderer to normal camera mode, starts a 1.0 transition to this page's fixed
	 * vectors and returns 1000 to BasePage.
	 */
	@Override
	protected long switchToCamera() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		activity.m3DRenderer.cameraMode = UI3DRenderer.CAMERA_MODE.NORMAL;
		final SimpleVector v = SimpleVector.create(0.4f, -0.2f, -0.6f);
		final SimpleVector n = SimpleVector.create(0.0f, 1.0f, 0.0f);
		final SimpleVector l = SimpleVector.create(-72f, 22f, 56f);
		activity.m3DRenderer.startTransition(v, n, l, 1.0f);

		return 1000;
	}
}
