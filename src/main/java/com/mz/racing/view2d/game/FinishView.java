/*
 * Builds and runs the end-of-race screen. The star-level constructor calls initView, which decides
 * win or loss, computes and grants gold, captures picked-item counts and inflates one of two
 * layouts with its click listeners. On a win, playScoreAnimation starts the chain, and
 * showRewardPanel later lays out five reward frames; tapping a frame leads to playRewardAnimation,
 * which opens the frame's doors and draws a reward from the pool. Batch reveals post delayed tasks
 * on EngineHelper.handler 500 ms apart and share animatedCount, totalCount, animating and
 * rewardButtons with those tasks. show must come after construction, and bindFrameClicks must run
 * before any batch reveal because the reveals index rewardButtons.
 */
package com.mz.racing.view2d.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.mz.b.text.AnimRes;
import com.mz.b.text.DrawableIds;
import com.mz.b.text.IdIds;
import com.mz.b.text.LayoutRes;
import com.mz.b.text.RawRes;
import com.mz.fee.Fee;
import com.mz.gui.customview.RelativeLayout2;
import com.mz.gui.customview.TextView2;
import com.mz.jpctl.resource.RandomCreateObjects.PICKABLE_ITEM_TYPE;
import com.mz.jpctl.sound.SoundManager;
import com.mz.jpctl.util.EngineHelper;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ConversationState;
import com.mz.racing.play.SystemManager;
import com.mz.racing.play.data.CarAttribute;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.objective.RaceObjective;
import com.mz.racing.play.objective.RaceTask;
import com.mz.racing.randomenemies.RandomEnemiesInfo;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.view2d.dialog.HintEntry;
import com.mz.racing.view2d.dialog.PermitHintManager;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.ResourceAnimation;
import com.mz.racing.view2d.util.Util;

import java.util.ArrayList;

public class FinishView {

	/**
	 * Set to 1 by initWinView for every valid star level and clamped to 5 before each batch
	 * reveal, which posts that many show tasks.
	 */
	int rewardCount;

	/**
	 * Clamped to 5 in startRemainingReveal, which posts 5 - extraCount hide tasks.
	 */
	int extraCount;

	// index into winViews of the view whose star animation runs
	int rewardIndex;

	/**
	 * Result of computeGoldReward; the sum with extraReward is both the gold granted in initView
	 * and the number shown on the reward panel.
	 */
	int goldReward;

	/**
	 * Written only when the objective is perfect, so it stays 0 otherwise.
	 */
	int extraReward;

	int pendingCount;

	/**
	 * Copied from the objective's isPerfect in loadExtraReward and passed to collectRewards as the
	 * perfect flag.
	 */
	boolean hasBonus;

	/**
	 * Inflated in initView from finish_normal on a win or finish_normal_lost on a loss, and stays
	 * null when the no-argument constructor is used.
	 */
	View rootView;

	private ViewGroup container;

	private View scoreView;

	/**
	 * EInvalid marks a loss; any other value makes initView take the win path.
	 */
	private LevelManager.EStar starLevel = LevelManager.EStar.EInvalid;

	private boolean isWin = false;

	/**
	 * 两次显示之间的最小间隔（System.nanoTime 的单位）
	 */
	private static final long SHOW_PERIOD = 500;
	
	/**
	 * Starts at 0, so the first isTickReady call after throttling is switched on passes.
	 */
	private long lastTickTime = 0;

	/**
	 * Filled in initView in winViewIds order and hidden at first; index 0 is the win title whose
	 * animation starts the win sequence.
	 */
	View[] winViews = new View[10];

	
	/**
	 * Filled by showRewardPanel in rewardViewIds order.
	 */
	private View[] rewardViews = new View[10];

	/**
	 * 将速度降低
	 */
	boolean throttleEnabled = false;

	private int pickedCount = 0;

	/**
	 * Cleared at the start of initView.
	 */
	boolean busy = false;

	/**
	 * Reset to 0 by each batch reveal before its tasks are posted.
	 */
	int animatedCount = 0;

	/**
	 * Set by each batch reveal to the clamped rewardCount.
	 */
	int totalCount = 0;

	ArrayList<View> pendingViews = new ArrayList<View>();

	/**
	 * Set to true as soon as a batch reveal posts at least one task.
	 */
	boolean animating = false;

	/**
	 * Rebuilt on every showItemIcons call from the types whose count is non-zero, in
	 * PICKABLE_ITEM_TYPE declaration order.
	 */
	private PICKABLE_ITEM_TYPE[] pickedItems = new PICKABLE_ITEM_TYPE[3];

	/**
	 * Five light animations; entry i plays on lightViews[i] in showRewardPanel.
	 */
	private int[] winLightIds = { AnimRes.finish_reward_light_of_all, AnimRes.finish_light_reward_light_01,
			AnimRes.finish_reward_light_02, AnimRes.finish_reward_light_03, AnimRes.finish_reward_light_04 };

	/**
	 * Parallel to winAnimIds, ten entries each; every id must exist in the win layout, because
	 * initView calls setVisibility on each lookup result.
	 */
	private int[] winViewIds = { IdIds.finish_win_title, IdIds.finish_star_01, IdIds.finish_star_02,
			IdIds.finish_star_03, IdIds.finish_get_item_title, IdIds.finish_item_icon_01, IdIds.finish_item_icon_02,
			IdIds.finish_item_icon_03, IdIds.finish_score, IdIds.finish_upgrade_button };

	/**
	 * Only index 0 is read here, by playScoreAnimation.
	 */
	int[] winAnimIds = { AnimRes.finish_win_star_01, AnimRes.finish_win_star_01, AnimRes.finish_win_star_01,
			AnimRes.finish_win_star_01, AnimRes.finish_item_title_anim, AnimRes.finish_fly_from_x,
			AnimRes.finish_fly_from_x, AnimRes.finish_fly_from_x, AnimRes.finish_fly_from_x, AnimRes.finish_fly_from_x };

	/**
	 * Parallel to rewardAnimIds, ten entries each; only entry 0's animation gets the
	 * AnimEndFlagListener.
	 */
	private int[] rewardViewIds = { IdIds.reward_chance, IdIds.reward_item_fream_01, IdIds.reward_item_fream_02,
			IdIds.reward_item_fream_03, IdIds.reward_item_fream_04, IdIds.reward_item_fream_05,
			IdIds.finish_sure_button, IdIds.reward_all_take, IdIds.reward_wx_share,
			IdIds.finish_reward_fream_light };

	private int[] rewardAnimIds = { AnimRes.reward_item_anim, AnimRes.reward_item_anim, AnimRes.reward_item_anim,
			AnimRes.reward_item_anim, AnimRes.reward_item_anim, AnimRes.reward_item_anim, AnimRes.fade_in,
			AnimRes.fade_in, AnimRes.fade_in, AnimRes.finish_reward_fream_light_anim, };

	
	/**
	 * Stays empty until bindFrameClicks runs; every batch reveal calls setClickable on all five
	 * entries, so it must be filled first.
	 */
	private View[] rewardButtons = new View[5];

	/**
	 * The five frame ids, also entries 1 to 5 of rewardViewIds; a frame's numeric tag n selects
	 * lightViews[n - 1] in hideRewardSlot.
	 */
	int[] frameIds = { IdIds.reward_item_fream_01, IdIds.reward_item_fream_02, IdIds.reward_item_fream_03,
			IdIds.reward_item_fream_04, IdIds.reward_item_fream_05, };

	/**
	 * Filled by showRewardPanel from inside the finish_reward_fream_light container, in lightIds
	 * order.
	 */
	private View[] lightViews = new View[5];
	private int[] lightIds = { IdIds.finish_reward_fream_light_01, IdIds.finish_reward_fream_light_02,
			IdIds.finish_reward_fream_light_03, IdIds.finish_reward_fream_light_04, IdIds.finish_reward_fream_light_05 };

	/**
	 * Goes through four early exits that return NONE: price 337 not positive, the pause flag set,
	 * or gift_payItem4 true. After that, only map 1 with an odd index from 3 to 27 yields
	 * EDIALOG_MEIGUI. Example: MAP_BEFORE_UNLOCK 1 and index 9 gives EDIALOG_MEIGUI, while index 8
	 * or map 2 gives NONE. The win argument does not affect the result.
	 */
	private GameInterface.EdialogGift chooseGift(boolean win) {
		GameInterface.EdialogGift giftId = GameInterface.EdialogGift.NONE;
		boolean isFeeEffective = (Fee.getInstance().getPrice(337) > 0);
		
		if(!isFeeEffective) {
			//付费未生效
			return giftId;
		}
		
		if (Util.isPaused()) {
			/**
			 * 暂停了
			 */
			return giftId;
		}
		if (PlayerInfo.getInstance().gift_payItem4) {
			return giftId;
		}
		int mapId = PlayerInfo.getInstance().MAP_BEFORE_UNLOCK;
		int mapIdIndex = PlayerInfo.getInstance().INDEX_BEFORE_UNLOCK;

		if (mapId == 1) {
			switch (mapIdIndex) {
			case 3:
			case 5:
			case 7:
			case 9:
			case 11:					
			case 13:
			case 15:
			case 17:
			case 19:			
			case 21:
			case 23:
			case 25:
			case 27:
				giftId = GameInterface.EdialogGift.EDIALOG_MEIGUI;
				break;
			default:
				break;
			}
		}

		return giftId;
	}

	
	/**
	 * Maps a reward index to a grant. Index 0 and unknown indices grant nothing. Several indices,
	 * including 2, which initView uses for gold, pass count to recordRaceResult with "REWARD".
	 * Item indices add count of one EItemType. Indices 24 to 26 add one character upgrade and
	 * ignore count. The car-unlock cases also ignore count and are the only ones that build a hint
	 * entry. 41 and 42 add count car upgrades of grade D or C.
	 */
	private void giveReward(int index, int count) {
		RaceActivity activity = GameInterface.getInstance().getRaceActivity();
		HintEntry[] entry = null;
		switch (index) {
		case 0:
			break;
		case 16:
			GameInterface.recordRaceResult(count, "REWARD");
			break;

		case 1:
			GameInterface.addItem(EItemType.ETHUNDER, count, 0);
			break;
		case 2:
			GameInterface.recordRaceResult(count, "REWARD");
			break;
		case 3:
			GameInterface.addItem(EItemType.E_C_RENT_CARD, count, 0);
			break;
		case 4:
			GameInterface.addItem(EItemType.EMICRO_AIR_VEHICLE, count, 0);
			break;
		case 5:
			GameInterface.addItem(EItemType.EDEFENSE, count, 0);
			break;
		case 6:
			GameInterface.addItem(EItemType.EITEM_KEEP_CARD, count, 0);
			break;
		case 7:
			GameInterface.addItem(EItemType.EGEAR, count, 0);
			break;
		case 8:
			GameInterface.addItem(EItemType.E_B_RENT_CARD, count, 0);
			break;
		case 9:
			GameInterface.addItem(EItemType.EARMOR, count, 0);
			break;
		case 10:
			GameInterface.addItem(EItemType.E_D_MOD_CARD, count, 0);
			break;
		case 11:
			GameInterface.recordRaceResult(count, "REWARD");
			break;
		case 12:
			GameInterface.recordRaceResult(count, "REWARD");
			break;
		case 13:
			GameInterface.addItem(EItemType.E_C_MOD_CARD, count, 0);
			break;
		case 14:
			GameInterface.addItem(EItemType.EGOLDEN_RACE_TICKET, count, 0);
			break;
		case 15:
			GameInterface.recordRaceResult(count, "REWARD");
			break;

		case 17:
			GameInterface.recordRaceResult(count, "REWARD");
			break;
		case 18:
			GameInterface.recordRaceResult(count, "REWARD");
			break;
		case 19:
			GameInterface.recordRaceResult(count, "REWARD");
			break;
		case 20:
			GameInterface.recordRaceResult(count, "REWARD");
			break;
		case 21:
			GameInterface.recordRaceResult(count, "REWARD");
			break;
		case 22:
			GameInterface.addItem(EItemType.E_B_MOD_CARD, count, 0);
			break;
		case 23:
			GameInterface.addItem(EItemType.E_A_MOD_CARD, count, 0);
			break;
		case 24:
			PlayerInfo.getInstance().addCharacterUpgradeOne(0);
			break;
		case 25:
			PlayerInfo.getInstance().addCharacterUpgradeOne(2);
			break;
		case 26:
			PlayerInfo.getInstance().addCharacterUpgradeOne(1);
			break;

		case 27:
			PlayerInfo.getInstance().unlockCar(activity, 3);
			entry = new HintEntry[] { new HintEntry(353, 3) };
			break;
		case 28:
			PlayerInfo.getInstance().unlockCar(activity, 6);
			entry = new HintEntry[] { new HintEntry(353, 6) };
			break;
		case 29:
			PlayerInfo.getInstance().unlockCar(activity, 7);
			entry = new HintEntry[] { new HintEntry(353, 7) };
			break;
		case 30:
			PlayerInfo.getInstance().unlockCar(activity, 0);
			entry = new HintEntry[] { new HintEntry(353, 0) };
			break;

		case 31:
			GameInterface.addItem(EItemType.EWEB_FRAGMENT, count, 0);
			break;
		case 32:
			GameInterface.addItem(EItemType.EBOW_FRAGMENT, count, 0);
			break;
		case 33:
			PlayerInfo.getInstance().unlockCar(activity, 5);
			entry = new HintEntry[] { new HintEntry(353, 5) };
			break;
		case 34:
			PlayerInfo.getInstance().unlockCar(activity, 2);
			entry = new HintEntry[] { new HintEntry(353, 2) };
			break;
		case 35:
			PlayerInfo.getInstance().unlockCar(activity, 1);
			entry = new HintEntry[] { new HintEntry(353, 1) };
			break;

		case 36:
			PlayerInfo.getInstance().unlockCar(activity, 2);
			entry = new HintEntry[] { new HintEntry(353, 2) };
			break;
		case 37:
			PlayerInfo.getInstance().unlockCar(activity, 3);
			entry = new HintEntry[] { new HintEntry(353, 3) };
			break;
		case 38:
			GameInterface.recordRaceResult(count, "REWARD");
			break;
		case 39:
			GameInterface.recordRaceResult(count, "REWARD");
			break;

		case 40:
			GameInterface.recordRaceResult(count, "REWARD");
			break;
		case 41:
			PlayerInfo.getInstance().addCarUpgrade(CarAttribute.EGrade.D, count);
			break;
		case 42:
			PlayerInfo.getInstance().addCarUpgrade(CarAttribute.EGrade.C, count);
			break;

		default:
			break;
		}
		// Runs for every index, so it receives null whenever no car was unlocked; Init.save then
		// persists after each single grant.
		PermitHintManager.getInstance().registerHints(entry);
		Init.save(activity);
	}

	private void hideRewardSlot(View button) {
		
		// The frame's tag must be a String holding an integer, or the cast or parse throws.
		// Example: tag "3" clears lightViews[2]; tags outside 1 to 5 leave every light untouched.
		int index = Integer.parseInt((String) button.getTag());
		if (index - 1 < 5 && index - 1 >= 0) {
			/**
			 * 将对应的灯带清除掉
			 */
			lightViews[index - 1].clearAnimation();
			lightViews[index-1].setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The button must be a RelativeLayout2 that contains the two door views and the light
	 * background. The hide flag reaches showRewardItem as drawCard, so the drawn reward is granted
	 * only when it is true.
	 */
	void playRewardAnimation(final View button, final boolean hide) {
		hideRewardSlot(button);
		RelativeLayout2 rl = (RelativeLayout2) button;
		View highDoor = rl.findViewById(IdIds.reward_item_high_door);
		View lowDoor = rl.findViewById(IdIds.reward_item_low_door);
		View lightBrackground = rl
				.findViewById(IdIds.finish_reward_light_brakgroud);
		lightBrackground.setVisibility(View.VISIBLE);
		RaceActivity activity = GameInterface.getInstance().getRaceActivity();
		Animation animationLight = AnimationUtils.loadAnimation(activity,
				AnimRes.finish_reward_light_brakgrund_anim);
		animationLight.setAnimationListener(new ShowLightOnAnimationEnd(this,
				lightBrackground));
		lightBrackground.startAnimation(animationLight);
		Animation animationHighDoor = new ResourceAnimation(((RaceActivity) activity),
				AnimRes.reward_high_door_anim);
		// fillAfter keeps each door at its end position, so the frame stays open after the
		// animation.
		animationHighDoor.setFillAfter(true);
		Animation animationLowDoor = new ResourceAnimation(((RaceActivity) activity),
				AnimRes.reward_low_door_anim);
		animationLowDoor.setFillAfter(true);
		highDoor.startAnimation(animationHighDoor);
		lowDoor.startAnimation(animationLowDoor);
		SoundManager.getInstance().play(RawRes.voice_btn_upgrade);
		showRewardItem(button, hide);
	}

	/**
	 * Returns true when the view was hidden and needs no animation, and false when the caller
	 * should start the star animation on it. EOne hides stars 1 and 3 and their fire views, ETwo
	 * hides star 3, and EThree keeps all of them. Views that are not hidden go through
	 * showItemIcons, which makes them visible. EInvalid throws, so this is only valid on the win
	 * path.
	 */
	boolean animateStarView(View starView, int index) {
		boolean finished = true;
		switch (starLevel) {
		case EOne:
			if (starView.getId() == IdIds.finish_star_01
					|| starView.getId() == IdIds.finish_star_03) {
				starView.setVisibility(View.INVISIBLE);
			} else if (starView.getId() == IdIds.finish_star_fire_01
					|| starView.getId() == IdIds.finish_star_fire_03) {
				starView.setVisibility(View.INVISIBLE);
			} else {
				finished = showItemIcons(starView);
			}
			break;
		case ETwo:
			if (starView.getId() == IdIds.finish_star_03) {
				starView.setVisibility(View.INVISIBLE);
			} else if (starView.getId() == IdIds.finish_star_fire_03) {
				starView.setVisibility(View.INVISIBLE);
			} else {
				finished = showItemIcons(starView);
			}
			break;
		case EThree:
			finished = showItemIcons(starView);
			break;
		default:
			throw new RuntimeException("错误的排名：" + starLevel);
		}

		return finished;

	}

	/**
	 * The reward drawn most recently by showRewardItem.
	 */
	private RacerStats currentReward;

	/**
	 * Created only on the win path in initView, before loadExtraReward and computeGoldReward use
	 * it.
	 */
	private FinishRewardPool rewardManager;

	/**
	 * 显示物品
	 */
	private void showRewardItem(View button, boolean drawCard) {
		currentReward = rewardManager.drawReward();
		if(currentReward == null) {
			return;
		}
		View itemLayout = button.findViewById(IdIds.itemlayout);
		itemLayout.setVisibility(View.VISIBLE);
		button.setVisibility(View.VISIBLE);
		View item = button.findViewById(IdIds.reward_item);
		TextView2 numText = (TextView2) button.findViewById(IdIds.reward_num);
		item.setBackgroundResource(currentReward.getStyle());
		StringBuilder builder = new StringBuilder("x");
		builder.append(currentReward.getScore());
		numText.setText(builder.toString());
		item.setVisibility(View.VISIBLE);
		numText.setVisibility(View.VISIBLE);
		if (drawCard) {
			giveReward(currentReward.getIndex(), currentReward.getScore());
		}
	}

	/**
	 * 如果返回false，表示该View需要播放动画
	 * 
	 * @param starView
	 */
	private boolean showItemIcons(View starView) {
		// 将已经获得的物品显示出来
		// 将最新获得的物品显示出来
		pickedCount = 0;
		for (PICKABLE_ITEM_TYPE type : PICKABLE_ITEM_TYPE.values()) {
			if (pickableCounts[type.ordinal()] == 0) {
				continue;
			}
			// pickedItems has only three slots. This cap keeps the count at 3 or less, so the switch
			// below only sees 0 to 3.
			if (pickedCount >= 3) {
				/**
				 * 为防止越界错误，必须将此处加上
				 */
				break;
			}
			pickedItems[pickedCount++] = type;
		}
		PlayerInfo.getInstance();
		PickableItemResources resources = new PickableItemResources();
		switch (pickedCount) {
		case 0:
			if (starView.getId() == IdIds.finish_item_icon_01
					|| starView.getId() == IdIds.finish_item_icon_02
					|| starView.getId() == IdIds.finish_item_icon_03) {
				starView.setVisibility(View.INVISIBLE);

				return true;
			} else {
				break;
			}
		case 1:
			if (starView.getId() == IdIds.finish_item_icon_01
					|| starView.getId() == IdIds.finish_item_icon_03) {
				starView.setVisibility(View.INVISIBLE);
				return true;
			} else if (starView.getId() == IdIds.finish_item_icon_02) {
				View image = starView
						.findViewById(IdIds.finish_item_texture);
				image.setBackgroundResource(resources
						.getItemImageRes(pickedItems[0]));
			}
			break;
		case 2:
			if (starView.getId() == IdIds.finish_item_icon_03) {
				starView.setVisibility(View.INVISIBLE);
				return true;
			} else if (starView.getId() == IdIds.finish_item_icon_01) {
				View image = starView
						.findViewById(IdIds.finish_item_texture);
				image.setBackgroundResource(resources
						.getItemImageRes(pickedItems[0]));
			} else if (starView.getId() == IdIds.finish_item_icon_02) {
				View image = starView
						.findViewById(IdIds.finish_item_texture);
				image.setBackgroundResource(resources
						.getItemImageRes(pickedItems[1]));
			}
			break;
		case 3:

			if (starView.getId() == IdIds.finish_item_icon_01) {
				View image = starView
						.findViewById(IdIds.finish_item_texture);
				image.setBackgroundResource(resources
						.getItemImageRes(pickedItems[0]));
			} else if (starView.getId() == IdIds.finish_item_icon_02) {
				View image = starView
						.findViewById(IdIds.finish_item_texture);
				image.setBackgroundResource(resources
						.getItemImageRes(pickedItems[1]));
			}
			else if (starView.getId() == IdIds.finish_item_icon_03) {
				View image = starView
						.findViewById(IdIds.finish_item_texture);
				image.setBackgroundResource(resources
						.getItemImageRes(pickedItems[2]));
			}
			break;
		}
		starView.setVisibility(View.VISIBLE);
		return false;
	}

	/**
	 * Posts one TileShowTask every 500 ms for the clamped rewardCount, then a CountdownTask 1000
	 * ms after the last slot. Example: a rewardCount of 1 posts the tile at 0 ms and the countdown
	 * at 1500 ms. All five frames are made unclickable first, so taps cannot overlap the reveal.
	 */
	void startStarAnimation(View button) {
		animatedCount = 0;
		for (int i = 0; i < 5; i++) {
			rewardButtons[i].setClickable(false);
		}
		if (rewardCount > 5) {
			rewardCount = 5;
		}
		totalCount = rewardCount;
		long timeOffset = 0;

		for (int i = 0; i < rewardCount; i++) {
			animating = true;
			EngineHelper.handler.postDelayed(new TileShowTask(this), timeOffset);
			timeOffset += 500;
		}
		EngineHelper.handler.postDelayed(new CountdownTask(this), timeOffset + 1000);
	}

	/**
	 * Loads the same animation resource twice, so each instance carries its own listener. The
	 * first listener is handed the second animation, and the second ends in the delayed callback.
	 * Nothing plays, including the lose sound, when the activity or the background view is
	 * missing.
	 */
	void showLoseAnimation() {
		RaceActivity activity = GameInterface.getInstance().getRaceActivity();
		if (activity != null) {
			Animation loseBg1 = AnimationUtils.loadAnimation(activity,
					AnimRes.finish_lost_bg);
			Animation loseBg2 = AnimationUtils.loadAnimation(activity,
					AnimRes.finish_lost_bg);
			loseBg2.setAnimationListener(new DelayedCallbackListener(this));
			loseBg1.setAnimationListener(new TextTipAnimationListener(this, loseBg2));

			View backGround = rootView
					.findViewById(IdIds.equip_desce_fream_01_bg);
			if (backGround != null) {
				backGround.setVisibility(View.VISIBLE);
				backGround.startAnimation(loseBg1);
				SoundManager.getInstance().play(RawRes.game_lose);
			}
		}
	}

	/**
	 * 做一些初始的判定和工作
	 */
	private void initView() {
		busy = false;
		RaceActivity activity = GameInterface.getInstance().getRaceActivity();
		if (starLevel != LevelManager.EStar.EInvalid) {
			isWin = true;
			rewardManager = new FinishRewardPool();
			loadExtraReward();
			computeGoldReward();
			giveReward(2, goldReward + extraReward);
			pickableCounts = GameInterface.getItemCounts();
			
			if(Util.isPaused()) {
				// On a paused win, the forced map rewards are granted on top of the gold.
				grantMapRewards();
			}
		} else {
			isWin = false;

		}
		/**
		 * 预处理，获得礼品id
		 */
		GameInterface.getInstance().giftDialog = chooseGift(isWin);
		
		if(Util.isPaused()) {
			Util.setPaused(false);
			PlayerInfo.getInstance().MAP_ID = Util.cachedIntM;
			PlayerInfo.getInstance().MAP_ID_INDEX = Util.cachedIntN;
		}
	

		PlayerInfo.getInstance().mCurrentConState = ConversationState.GAMEOVER;

		if (isWin) {
			rootView = ((LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(LayoutRes.finish_normal, null);
		} else {
			rootView = ((LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(LayoutRes.finish_normal_lost, null);
		}

		if (isWin) {
			// 将胜利的View引用统统传递进来
			for (int i = 0; i < 10; i++) {
				winViews[i] = rootView.findViewById(winViewIds[i]);
				winViews[i].setVisibility(View.INVISIBLE);
				
			}
			scoreView = rootView.findViewById(IdIds.finish_score);
			rootView.findViewById(IdIds.finish_sure_button)
					.setOnClickListener(new RaceStartClickListener(this));
			initWinView();
		} else {
			initLostView();

		}
	}

	/**
	 * Splits the random quote at "——", or at "--" when the first is absent. The text before the
	 * separator goes to textTip, and the separator plus the rest go to textTipByWho. Example:
	 * "Keep going——Coach" becomes "Keep going" and "——Coach". Every picked text needs one of the
	 * two separators, since substring(0, -1) throws.
	 */
	private void initLostView() {

		RaceActivity activity = GameInterface.getInstance().getRaceActivity();
		FinishLostTextPicker picker = new FinishLostTextPicker(activity);
		String content = picker.pickRandomText();
		int index = content.indexOf("——");
		if(index == -1) {
			index = content.indexOf("--");
		}
		TextView tipText = (TextView) this.rootView
				.findViewById(IdIds.textTip);
		TextView contentText = (TextView) this.rootView
				.findViewById(IdIds.textTipByWho);

		tipText.setText(content.substring(0, index));
		contentText.setText(content.substring(index));
		this.rootView.findViewById(IdIds.finish_upgrade_button)
				.setOnClickListener(new EnemyRandomClickListener(this));
		rootView.findViewById(IdIds.enhance_button).setOnClickListener(
				new EnemyRandomStartClickListener(this));
		rootView.findViewById(IdIds.buy_car_button).setOnClickListener(
				new EnemyRandomOtherClickListener(this));

		rootView.findViewById(IdIds.sure_button).setOnClickListener(
				new CarSelectClickListener(this));
	}

	/**
	 * Chooses the rank image for both the score view and the reward-panel score view. EThree uses
	 * the_first and EOne uses the_third. Every valid level sets rewardCount to 1. The gold number
	 * stays hidden while the score animation starts.
	 */
	private void initWinView() {
		switch (starLevel) {
		case EThree:
			scoreView.setBackgroundResource(DrawableIds.the_first);
			rootView.findViewById(IdIds.change_reward_score).setBackgroundResource(DrawableIds.the_first);
			rewardCount = 1;
			break;
		case EOne:
			scoreView.setBackgroundResource(DrawableIds.the_third);
			rootView.findViewById(IdIds.change_reward_score).setBackgroundResource(DrawableIds.the_third);
			rewardCount = 1;
			break;
		case ETwo:
			scoreView.setBackgroundResource(DrawableIds.the_second);
			rootView.findViewById(IdIds.change_reward_score).setBackgroundResource(DrawableIds.the_second);
			rewardCount = 1;
			break;
		default:
			throw new RuntimeException("错误的排名：" + starLevel);
		}
		goldNumView = (TextView) rootView
				.findViewById(IdIds.finish_gold_num);

		goldNumView.setVisibility(View.INVISIBLE);
		playScoreAnimation();

	}

	/**
	 * 播放落物灯光动画
	 */
	void playItemDropLights() {
		Animation[] animations = new Animation[3];
		RaceActivity activity = GameInterface.getInstance().getRaceActivity();

		for (int i = 0; i < 3; i++) {
			animations[i] = AnimationUtils.loadAnimation(activity,
					AnimRes.finish_item_drop_light);
		}
		View[] icons = new View[3];
		icons[0] = rootView.findViewById(IdIds.finish_item_icon_01);
		icons[1] = rootView.findViewById(IdIds.finish_item_icon_02);
		icons[2] = rootView.findViewById(IdIds.finish_item_icon_03);

		for (int i = 0; i < 3; i++) {
			if (icons[i].getVisibility() == View.VISIBLE) {
				View breakLight = icons[i]
						.findViewById(IdIds.finish_item_breakground_light);
				breakLight.setVisibility(View.VISIBLE);
				animations[i]
						.setAnimationListener(new HideOnAnimationEnd(
								this, breakLight));
				breakLight.startAnimation(animations[i]);
			}
		}
	}

	/**
	 * 播放分数的动画
	 */
	private void playScoreAnimation() {
		RaceActivity activity = GameInterface.getInstance().getRaceActivity();

		Animation starAnimation = new ResourceAnimation(activity, winAnimIds[0]);
		starAnimation.setAnimationListener(new FinishStarAnimationListener(
				this, winViews[0]));
		winViews[0].setVisibility(View.VISIBLE);
		winViews[0].startAnimation(starAnimation);
		SoundManager.getInstance().play(RawRes.game_win);
	}

	/**
	 * 展现具体的奖励面板
	 */
	void showRewardPanel() {
		RaceActivity activity = GameInterface.getInstance().getRaceActivity();
		for (int i = 0; i < 10; i++) {
			if (winViews[i] == null || winViews[i] == rootView) {
				continue;
			}
			winViews[i].setVisibility(View.GONE);
		}

		rootView.findViewById(IdIds.extra_gold).setVisibility(View.GONE);

		ResourceAnimation changeAnim = new ResourceAnimation(activity,
				AnimRes.raward_title_animtion);
		ResourceAnimation scoreAnim = new ResourceAnimation(activity,
				AnimRes.reward_score_animtion);
		ResourceAnimation starAnim = new ResourceAnimation(activity,
				AnimRes.reward_star1_anim);

		starAnim.setFillAfter(true);

		rootView.findViewById(IdIds.finish_win_title).setVisibility(View.GONE);
		rootView.findViewById(IdIds.finish_score).setVisibility(View.GONE);
		rootView.findViewById(IdIds.finish_gold_num).setVisibility(View.GONE);
		rootView.findViewById(IdIds.finish_upgrade_button).setVisibility(View.GONE);
		/**
		 * 准备换图
		 */

		View star1 = rootView.findViewById(IdIds.finish_star_01);
		View star2 = rootView.findViewById(IdIds.finish_star_02);
		View star3 = rootView.findViewById(IdIds.finish_star_03);
		View scoreChange = rootView.findViewById(IdIds.change_reward_score);
		TextView2 goldNumDisplay = (TextView2) rootView
				.findViewById(IdIds.change_reward_gold_num);
		View goldNumIcon = rootView.findViewById(IdIds.change_reward_gold_icon);

		int totalReward = extraReward + goldReward;
		goldNumDisplay.setText(String.valueOf(totalReward));

		scoreChange.startAnimation(changeAnim);
		scoreChange.setVisibility(View.VISIBLE);
		if (!animateStarView(star1, 0)) {
			star1.startAnimation(starAnim);
		}
		if (!animateStarView(star2, 0)) {
			star2.startAnimation(starAnim);
		}
		if (!animateStarView(star3, 0)) {
			star3.startAnimation(starAnim);
		}

		goldNumDisplay.startAnimation(scoreAnim);
		goldNumDisplay.setVisibility(View.VISIBLE);
		goldNumIcon.startAnimation(scoreAnim);
		goldNumIcon.setVisibility(View.VISIBLE);

		for (int i = 0; i < 10; i++) {
			rewardViews[i] = rootView.findViewById(rewardViewIds[i]);
			rewardViews[i].setVisibility(View.VISIBLE);
			Animation animationItem = new ResourceAnimation(activity,
					rewardAnimIds[i]);
			rewardViews[i].startAnimation(animationItem);
			if (i == 0) {
				animationItem
						.setAnimationListener(new AnimEndFlagListener(this));
			}
		}
		
		View buttonCover = rootView.findViewById(IdIds.reward_button_text);
		if(buttonCover != null) {
			/**
			 * 依赖付费是否开启，重置按钮的图片
			 */
			if(Fee.getInstance().getPrice(67) <= 0) {
				buttonCover.setBackgroundResource(DrawableIds.reward_all_text);
			} else {
				buttonCover.setBackgroundResource(DrawableIds.reward_all_text_h);
			}
		}

		
		rootView.findViewById(IdIds.reward_all_take).setOnClickListener(
				new GetAllRewardClickListener(this));
		rootView.findViewById(IdIds.reward_wx_share).setOnClickListener(
			new RewardAllClickListener(this));

		// 播放5钟灯光
		for (int i = 0; i < 5; i++) {
			Animation lightAnimation = AnimationUtils.loadAnimation(activity,
					winLightIds[i]);
			lightViews[i] = rootView.findViewById(IdIds.finish_reward_fream_light).findViewById(lightIds[i]);
			lightViews[i].startAnimation(lightAnimation);
		}
		// 将底下的按钮绑定
		bindFrameClicks();

	}

	/**
	 * Looked up and hidden in initWinView; showRewardPanel hides it again through its own lookup.
	 */
	TextView goldNumView;

	/**
	 * 是否处于节奏停顿状态
	 * 
	 * @return true 是，false
	 *         否
	 */
	boolean isTickReady() {

		if (throttleEnabled) {

			long currentTime = System.nanoTime();
			if (currentTime - lastTickTime >= SHOW_PERIOD) {
				lastTickTime = currentTime;
				return true;
			} else {

				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Leaves hasBonus false and extraReward 0 when there is no current task or objective. On a
	 * perfect run, the level score for the current MAP_ID and MAP_ID_INDEX becomes the extra
	 * reward.
	 */
	private void loadExtraReward() {
		RaceTask currentTask = SystemManager.getInstance().getRaceTask();
		if (currentTask != null) {
			RaceObjective task = currentTask.getCondition();
			if (task != null) {
				hasBonus = task.isPerfect();
				task.getStarCount();

				
				if (hasBonus) {
					int mapId = PlayerInfo.getInstance().MAP_ID;
					int mapIndex = PlayerInfo.getInstance().MAP_ID_INDEX;
					extraReward = rewardManager.getLevelScore(mapId, mapIndex);
				}
			}
		}

	}

	/**
	 * collectRewards 获得关卡数据
	 */
	private void computeGoldReward() {
		boolean perfect = hasBonus;
		int mapId = PlayerInfo.getInstance().MAP_ID;
		int mapIndex = PlayerInfo.getInstance().MAP_ID_INDEX;
		int star = starLevel == LevelManager.EStar.EInvalid ? 0 : starLevel.ordinal() + 1;
		
		
		goldReward = rewardManager.collectRewards(mapId, mapIndex, star, perfect);

		goldReward += (int) (goldReward * GameInterface.getStars() * 0.01f);

		if(Util.isRewardMapMatched()) {
			if(PlayerInfo.getInstance().mRewardMapSuccess) {
				PlayerInfo.getInstance().clearRewardMap();
				PlayerInfo.getInstance().mRewardMapSuccess = false;
				goldReward *= 2;
			}
		}
	}

	/**
	 * 给予强制地图奖励
	 */
	private void grantMapRewards() {
		if(PlayerInfo.getInstance().mMapInfos.size() == 0) {
			return;
		}
		RandomEnemiesInfo[] randomEntries = PlayerInfo.getInstance().mMapInfos.get(0).getGiveItemInfos();
		for(RandomEnemiesInfo entry :randomEntries) {
			giveReward(entry.getRewardIndex(),entry.getRewardCount());
		}
	
		
	}

	/**
	 * Indexed by PICKABLE_ITEM_TYPE ordinal; set only on the win path.
	 */
	private int[] pickableCounts;

	private GameResultDialog dialog;

	/**
	 * 启动显示剩余奖励的时机
	 */
	void startItemReveal() {
		animatedCount = 0;
		for (int i = 0; i < 5; i++) {
			rewardButtons[i].setClickable(false);
		}
		if (rewardCount > 5) {
			rewardCount = 5;
		}
		totalCount = rewardCount;
		long timeOffset = 0;

		for (int i = 0; i < rewardCount; i++) {
			animating = true;
			EngineHelper.handler.postDelayed(new TileShowTaskAlt(this), timeOffset);
			timeOffset += 500;
		}
		EngineHelper.handler.postDelayed(new RewardShareResetTask(this), timeOffset + 100);
	}

	/**
	 * 将剩余奖励全部显示出来
	 */
	void startRemainingReveal() {
		animatedCount = 0;
		for (int i = 0; i < 5; i++) {
			rewardButtons[i].setClickable(false);
		}
		if (rewardCount > 5) {
			rewardCount = 5;
		}
		// Clamping keeps 5 - extraCount at zero or above. Example: an extraCount of 2 posts three
		// hide tasks at 0, 500 and 1000 ms and the buttons' reset at 1600 ms.
		if (extraCount > 5) {
			extraCount = 5;
		}
		totalCount = rewardCount;
		long timeOffset = 0;

		for (int i = 0; i < 5 - extraCount; i++) {
			animating = true;
			EngineHelper.handler.postDelayed(new TileHideTask(this), timeOffset);
			timeOffset += 500;
		}
		EngineHelper.handler.postDelayed(new RewardButtonsResetTask(this), timeOffset + 100);
	}

	/**
	 * Runs no setup: starLevel stays EInvalid and rootView stays null.
	 */
	public FinishView() {
		super();
	}

	/**
	 * All of the setup runs here, including granting gold and saving the game. Constructing a
	 * second instance with a valid level grants the rewards again.
	 */
	public FinishView(LevelManager.EStar level) {
		this.starLevel = level;
		initView();
	}

	/**
	 * Runs a three-step chain. finish_item_icon_01 animates, its listener is handed extra_gold and
	 * the shake animation, and the shake's listener is handed finish_upgrade and the fade-in,
	 * which ends in FadeInEndListener. The local scoreView hides the field of the same name.
	 * Nothing starts unless the activity and all three views are found.
	 */
	public void playEntranceAnimation() {
		RaceActivity activity = GameInterface.getInstance().getRaceActivity();
		View scoreView = rootView.findViewById(IdIds.finish_item_icon_01);
		View goldView = rootView.findViewById(IdIds.extra_gold);
		View upgradeView = rootView.findViewById(IdIds.finish_upgrade);
		if (activity != null && scoreView != null && goldView != null && upgradeView != null) {
			Animation showAnimation = AnimationUtils.loadAnimation(activity,
					AnimRes.fade_in);
			showAnimation
					.setAnimationListener(new FadeInEndListener(this));
			Animation shakeAniamtion = AnimationUtils.loadAnimation(activity,
					AnimRes.finish_lost_bg);
			shakeAniamtion
					.setAnimationListener(new ShowThenAnimateListener(this,
							upgradeView, showAnimation));
			Animation scoreAnimation = AnimationUtils.loadAnimation(activity,
					AnimRes.finish_win_star_01);
			scoreAnimation.setFillAfter(true);
			scoreAnimation
					.setAnimationListener(new WinShakeAnimationListener(this,
							goldView, shakeAniamtion));

			scoreView.setVisibility(View.VISIBLE);
			scoreView.startAnimation(scoreAnimation);
		}

	}

	/**
	 * Stores the container for addToContainer. On a loss with any non-zero count in
	 * PlayerInfo.getPickableCounts(), a GameResultDialog opens and the root view is not added. A
	 * loss with no items adds the view and plays the lose animation. A win resets player info and
	 * adds the view directly.
	 */
	public void show(ViewGroup container) {
		RaceActivity activity = GameInterface.getInstance().getRaceActivity();
		this.container = container;
		if (!isWin) {
			int[] pickableCounts = PlayerInfo.getPickableCounts();
			boolean hasItem = false;
			for (int count : pickableCounts) {	
				if (count != 0) {
					hasItem = true;
					break;
				}
			}
			if (hasItem) {
				dialog = new GameResultDialog(this, activity, false, isWin, this);
				dialog.show();
			} else {
				addToContainer();
				showLoseAnimation();
			}
			
		} else {

			GameInterface.resetPlayerInfo();
			this.container.addView(rootView);
		}

	}

	/**
	 * show must run first, because it is the only place the container is set.
	 */
	public void addToContainer() {
		container.addView(rootView);
	}

	public View getRootView() {
		return rootView;
	}

	/**
	 * Gives each of the five frames its own RewardItemClickListener.
	 */
	public void bindFrameClicks() {
		for (int i = 0; i < 5; i++) {
			rewardButtons[i] = rootView.findViewById(frameIds[i]);
			rewardButtons[i]
					.setOnClickListener(new RewardItemClickListener(
							this));
		}
	}
}
