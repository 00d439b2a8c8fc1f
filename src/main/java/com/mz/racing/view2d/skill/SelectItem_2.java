/*
 * Drives the pre-race equipment page: three item categories (weapon, initiative, passive) with
 * three slots each are shown through three shared detail panels, and each pick is mirrored into
 * the static equipedItems array, which decides which mount models CarMountManager puts on the 3D
 * car. onCreate must look up carInfo, inflate the layout, call loadEquipedModels and then
 * initViews, because both read the static tables that initCategories builds once for every
 * instance. onClick first walks a tutorial sequence keyed on which tutorial view is visible, then
 * dispatches tags such as "item N" to equipItem and "button N" to buying or weapon crafting, which
 * spend gold or go through Fee payment flows. onConfirm turns equipedItems into the player's
 * equipment list and the race's item info, tears the page down with onDestroy and launches the
 * game.
 */
package com.mz.racing.view2d.skill;

import com.mz.jpctl.components.UI3DRenderer;
import com.mz.racing.play.Race;
import com.mz.racing.play.data.RaceDescriptor;
import com.mz.racing.view2d.dialog.MyDialogCllb;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.common.util.math.RandomUtil;
import com.mz.b.text.AnimRes;
import com.mz.b.text.DrawableIds;
import com.mz.b.text.IdIds;
import com.mz.b.text.LayoutRes;
import com.mz.b.text.RawRes;
import com.mz.b.text.StringRes;
import com.mz.fee.Fee;
import com.mz.gui.customview.RelativeButton;
import com.mz.jpctl.anim.AnimeChannel;
import com.mz.jpctl.anim.ModelAnimation;
import com.mz.jpctl.components.UI3DRenderer.CAMERA_MODE;
import com.mz.jpctl.sound.SoundManager;
import com.mz.racing.activity.BasePage;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.activity.MainActivity.EPAGE;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.CarMountManager;
import com.mz.racing.play.ConversationState;
import com.mz.racing.play.ConversationSystem;
import com.mz.racing.play.Race.RaceType;
import com.mz.racing.play.data.EquipItemInfo;
import com.mz.racing.play.data.EquipItemInfo.EquipItem;
import com.mz.racing.play.data.GameData;
import com.mz.racing.play.data.RaceDescriptor.RaceMode;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.ItemManager;
import com.mz.racing.play.item.data.ItemDefine;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.util.GameLauncher;
import com.mz.racing.view2d.dialog.GoodsDialog;
import com.mz.racing.view2d.dialog.HintEntry;
import com.mz.racing.view2d.dialog.MyDialogCllb.GoodsType;
import com.mz.racing.view2d.dialog.PermitHintManager;
import com.mz.racing.view2d.init2d.CarData;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.ItemInfo;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.init2d.PlayerInfo.EDISCOUNT;
import com.mz.racing.view2d.init2d.PlayerInfo.Info;
import com.mz.racing.view2d.luck.LuckPage;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;

public class SelectItem_2 extends BasePage {
	static int[] equipedTipIds = { IdIds.equiped_tip_0, IdIds.equiped_tip_1, IdIds.equiped_tip_2 };
	/**
	 * Indexed by SelectItem_2.EEquipedIndex ordinal. ENONE marks an empty slot. Allocated lazily
	 * in loadEquipedModels, which must run before switchEquip, onConfirm or updateClawEquip use
	 * it.
	 */
	private static EItemType[] equipedItems; // 物品
	/**
	 * Built once by initCategories and shared by every page instance; index 0 is weapon, 1
	 * initiative and 2 passive, and loadEquipedModels, initViews and the tutorial branches of
	 * onClick all rely on that fixed order by index.
	 */
	protected static ItemCategoryHolder[] categories;
	/**
	 * Three detail panels reused by whichever category is selected; each refresh method rebinds
	 * itemViews[i].slotHolder to category.slots[i], so a panel's slot changes on every category
	 * switch.
	 */
	protected static ItemDetailViews[] itemViews;

	/**
	 * These three static views are looked up at the end of initViews and set to null again in
	 * onDestroy.
	 */
	protected static View detailLayout;
	protected static View tonyButton;
	protected static View buttonLayout;
	/**
	 * Both flags start from the Fee price for code 338 in onCreate, are cleared by initViews when
	 * the paid controls are hidden, and are flipped by onPassiveNext and toggleTonyMode;
	 * onEntryClick reads isPaidUnlock to decide between paying and starting.
	 */
	protected static boolean isPaidUnlock;
	protected static boolean isTonyMode;

	/**
	 * Page handed to onBackPressed by onBackClick and returned by getOriginPage.
	 */
	private MainActivity.EPAGE originPage;// 记录界面的上一级菜单
	/**
	 * Car looked up by CAR_ID in onCreate; its itemMap gives the mount info per item type that
	 * switchEquip and loadEquipedModels load onto the model, and onDestroy sets it to null, so
	 * neither may run after teardown.
	 */
	private CarData carInfo;

	// 教学
	protected View tutorialEquipBg;
	protected View tutorialNextBg;
	protected View tutorialLayoutBg;
	protected View tutorialLayout;
	protected View tutorialStep1;
	protected View tutorialStep4;
	protected View tutorialStep5;
	protected View tutorialStep6;
	protected View tutorialStep7;
	protected View tutorialStep8;
	protected View tutorialStep82;
	protected View tutorialStep83;
	protected View tutorialStep9;
	/**
	 * Loaded in startTutorial but only started later, when onClick moves the tutorial from step 4
	 * to step 1.
	 */
	Animation horizontalAnim;
	private Animation verticalAnim;

	/**
	 * Created lazily by showCraftDialog and dismissed and dropped in onDestroy.
	 */
	protected WeaponSynthesizeDialog craftDialog;

	private View itemPageView;

	protected View titleView;

	/**
	 * Passed as the current page whenever onClick switches to the store, character or car page.
	 */
	MainActivity.EPAGE pageOnSwitch = MainActivity.EPAGE.PAGE_TASKS_AND_TOOLS;

	protected SelectItem_2.EItemCategory category = SelectItem_2.EItemCategory.EInitiative;
	/**
	 * Initiative item that loadEquipedModels equips when no initiative slot is already marked
	 * equipped.
	 */
	protected EItemType defaultItemType = EItemType.ETHUNDER;

	/**
	 * Building the static tables here means categories and itemViews exist before onCreate binds
	 * views to them.
	 */
	public SelectItem_2() {
		mEnableAnimation = true;
		initCategories();
	}

	/**
	 * The null checks make construction happen once per process, so later pages reuse the same
	 * holder objects. Weapon slots all share EWEAPON and initiative slots all share EINITIATIVE,
	 * so only one of each can be mounted, while the three passive slots map to EPASSIVE_0..2 and
	 * can be mounted together.
	 */
	static void initCategories() {
		if (null == categories) {
			// Sized by the enum count, three, matching the indices 0..2 filled just below.
			categories = new ItemCategoryHolder[SelectItem_2.EItemCategory.values().length];
			categories[0] = new ItemCategoryHolder(SelectItem_2.EItemCategory.EWeapon, 1, IdIds.item_category_weapon, DrawableIds.item_weapon_title, IdIds.item_category_weapon);
			categories[1] = new ItemCategoryHolder(SelectItem_2.EItemCategory.EInitiative, 1, IdIds.item_category_initiative, DrawableIds.item_initiative_title, IdIds.item_category_initiative);
			categories[2] = new ItemCategoryHolder(SelectItem_2.EItemCategory.EPassive, 3, IdIds.item_category_passive, DrawableIds.item_passive_title, IdIds.item_category_passive);

			ItemSlotHolder[] weaponSlots = new ItemSlotHolder[] {
					new ItemSlotHolder(EItemType.ECLAW, SelectItem_2.EEquipedIndex.EWEAPON, false,  DrawableIds.game_weapon_claw_s, StringRes.item_des_claw, 
							DrawableIds.game_weapon_claw),
					new ItemSlotHolder(EItemType.ECROSSBOW, SelectItem_2.EEquipedIndex.EWEAPON, false,  DrawableIds.game_weapon_crossbow_s, StringRes.item_des_crossbow, 
							DrawableIds.game_weapon_crossbow),
					new ItemSlotHolder(EItemType.ECOBWEB, SelectItem_2.EEquipedIndex.EWEAPON, false,  DrawableIds.game_weapon_cobweb_s, StringRes.item_des_cobweb, 
							DrawableIds.game_weapon_cobweb) };

			ItemSlotHolder[] initiativeSlots = new ItemSlotHolder[] {
					new ItemSlotHolder(EItemType.EDEFENSE, SelectItem_2.EEquipedIndex.EINITIATIVE, false,  DrawableIds.game_item_defense_s, StringRes.item_des_defence, 
							DrawableIds.game_item_defense),
					new ItemSlotHolder(EItemType.ETHUNDER, SelectItem_2.EEquipedIndex.EINITIATIVE, false,  DrawableIds.game_item_thunder_s, StringRes.item_des_thunder, 
							DrawableIds.game_item_thunder),
					new ItemSlotHolder(EItemType.EMICRO_AIR_VEHICLE, SelectItem_2.EEquipedIndex.EINITIATIVE, false,  DrawableIds.game_item_mav_s, StringRes.item_des_mav, 
							DrawableIds.game_item_mav) };

			ItemSlotHolder[] passiveSlots = new ItemSlotHolder[] {
					new ItemSlotHolder(EItemType.EARMOR, SelectItem_2.EEquipedIndex.EPASSIVE_0, false,  DrawableIds.game_item_armor_s, StringRes.item_des_armor, 
							DrawableIds.game_item_armor_nor),
					new ItemSlotHolder(EItemType.ENITROGEN_INTENSIFY, SelectItem_2.EEquipedIndex.EPASSIVE_1, false,  DrawableIds.game_item_nitrogen_intensify_s, StringRes.item_des_nitrogen, 
									DrawableIds.game_item_nitrogen_intensify),
					new ItemSlotHolder(EItemType.EGEAR, SelectItem_2.EEquipedIndex.EPASSIVE_2, false,  DrawableIds.game_item_gear_s, StringRes.item_des_gear, 
							DrawableIds.game_item_gear) };

			// Slot arrays are attached after the holders are built; the refresh methods return
			// early when a category's slots is null.
			categories[0].slots = weaponSlots;
			categories[1].slots = initiativeSlots;
			categories[2].slots = passiveSlots;
		}

		if (null == itemViews) {
			// Three panels, one per slot, since every category holds exactly three slots.
			itemViews = new ItemDetailViews[3];
			itemViews[0] = new ItemDetailViews(IdIds.layout_item_detail_0);
			itemViews[1] = new ItemDetailViews(IdIds.layout_item_detail_1);
			itemViews[2] = new ItemDetailViews(IdIds.layout_item_detail_2);
		}

	}

	/**
	 * Rebuilds the player's equipment from equipedItems, stores it in a new single-mode race
	 * description and leaves this page for the game.
	 */
	final void onConfirm() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();

		int[] playersTypes = new int[0];
		GameData data = GameData.createRace(RaceDescriptor.RaceMode.SINGLE, playersTypes);
		ArrayList<EquipItemInfo.EquipItem> equipItems = new ArrayList<EquipItemInfo.EquipItem>();
		Race.RaceType currentMode = LevelManager.getInstance().getCurrentRaceType();
				// In boss or gold races, entries that Util.isSpecialItem marks special are kept
				// and only the rest are removed; in any other race the whole list is cleared.
				boolean bossOrGold = currentMode == Race.RaceType.BOSS_FIGHT || currentMode == Race.RaceType.GOLD;
				if (!bossOrGold) {
					PlayerInfo.getInfo().mEquipItems.clear();
				} else {
					// Walking backwards means removing index i never shifts an entry that is still
					// to be checked.
					for (int i = PlayerInfo.getInfo().mEquipItems.size() - 1; i >= 0; i--) {
						EItemType type = PlayerInfo.getInfo().mEquipItems.get(i).mType;
						if (!Util.isSpecialItem(type)) {
							PlayerInfo.getInfo().mEquipItems.remove(i);
						}
					}
				}

				for (int i = 0; i < PlayerInfo.getInfo().mEquipItems.size(); i++) {
				}

				// updateClawEquip returns true only when PERSON_ID is 0 and no slot holds ECLAW;
				// for example character 0 with ECROSSBOW in the weapon slot gets a hidden claw
				// added to both lists.
				if (updateClawEquip()) {
					EquipItemInfo.EquipItem equipItem = new EquipItemInfo.EquipItem(EItemType.ECLAW, true);
					equipItem.mbHiden = true;
					equipItems.add(equipItem);
					PlayerInfo.getInfo().mEquipItems.add(new EquipItemInfo.EquipItem(EItemType.ECLAW, true));
				}

				// Empty slots (ENONE) are skipped, and in boss or gold races special items are
				// skipped too because the earlier pass already kept them in the player's list;
				// every other item goes into both the race list and the player's list.
				for (EItemType type : equipedItems) {
					if (EItemType.ENONE == type) {
						continue;
					}
					boolean gain = false;
					if (bossOrGold) {
						gain = Util.isSpecialItem(type);
					}
					if (!gain) {
						equipItems.add(new EquipItemInfo.EquipItem(type, true));
						PlayerInfo.getInfo().mEquipItems.add(new EquipItemInfo.EquipItem(type, true));
					}
				}

		// Both equipment lists are complete before onDestroy releases the mounts, clears views and
		// resets the category holders.
		onDestroy();
		data.getPlayerData().setItemInfo(new EquipItemInfo(equipItems));
		// 1、设置全局游戏暂停状态
		Util.setPaused(false);
		GameInterface.getInstance().setPaused(false);

		onReady();
		// 2、释放GUI线程资源
		activity.prepareRelease();
		// 3、退出当前GUI线程
		activity.finish();
		// Launch happens after the activity has been told to finish, using the race data filled in
		// above.
		GameLauncher.startGame(activity, data);
	}

	private void onReady() {
	}

	/**
	 * Shows the tutorial layer with step 4 playing the vertical animation and selects the weapon
	 * category; onClick later moves through the remaining steps.
	 */
	private void startTutorial() {
		tutorialLayoutBg.setVisibility(View.VISIBLE);
		tutorialLayout.setVisibility(View.VISIBLE);
		horizontalAnim = AnimationUtils.loadAnimation(GameInterface.getInstance().getMainActivity(), AnimRes.guide_tran_anim_times_horizontal);
		horizontalAnim.setAnimationListener(new AngerAnimationListener(this));
		tutorialStep4.setVisibility(View.VISIBLE);
		verticalAnim = AnimationUtils.loadAnimation(GameInterface.getInstance().getMainActivity(), AnimRes.guide_tran_anim_times_verticle);
		verticalAnim.setAnimationListener(new SwapAnimationListener(this));
		tutorialStep4.startAnimation(verticalAnim);
		selectCategory(categories[0]);
	}

	private void applyCharacterEntry() {
		// PERSON_ID indexes the three entry drawables directly, so it must be 0, 1 or 2 or the
		// array access throws.
		RelativeButton rbntnEntry = (RelativeButton) GameInterface.getInstance().getMainActivity().findViewById(IdIds.item_character_entry);
		int[] entrys = new int[] { DrawableIds.select_character_entry_cousin, DrawableIds.select_character_entry_rose, DrawableIds.select_character_entry_tony };
		rbntnEntry.setBackgroundResource(entrys[ PlayerInfo.getInfo().PERSON_ID]);
	}

	protected float getMenuFloat(String key, float def) {
		MainActivity gt = GameInterface.getInstance().getMainActivity();
		// Reads from the private "menuCamera" preferences file and returns def when the key is
		// absent.
		return gt.getSharedPreferences("menuCamera", Context.MODE_PRIVATE).getFloat(key, def);

	}

	protected void onEntryClick(View v) {
		// Setting the click sound to -1 here differs from the switch sound that equipItem assigns;
		// this handler plays its own entry voice instead.
		mBtnClickSound = -1;
		SoundManager.getInstance().playSound(RawRes.voice_btn_entrygame);

		// A price of zero or less for code 338 starts the game at once; otherwise isPaidUnlock
		// decides between the payment dialog and starting.
		int left = Fee.getInstance().getPrice(338);
		if (left <= 0) {
			startGame();
		} else {
			if (isPaidUnlock) {
				showPayDialog();
			} else {
				startGame();
			}

		}

	}

	/**
	 * Returns early when the slot already holds this type. Otherwise it removes the previous
	 * type's model and loads the new one only if itemMap has info for it, but it always records
	 * the type, so ENONE empties the slot; for example, unequipping a passive item reaches here
	 * with ENONE and clears that slot's mount.
	 */
	protected void switchEquip(SelectItem_2.EEquipedIndex index, EItemType type) {
		MainActivity activity = (MainActivity) GameInterface.getInstance().getMainActivity();
		EItemType lastItem = equipedItems[index.ordinal()];
		if (lastItem == type) {
			return;
		}
		ItemInfo itemInfo = null;
		CarMountManager.getInstance().removeModel(activity.m3DRenderer, this.carInfo.itemMap.get(lastItem));
		itemInfo = this.carInfo.itemMap.get(type);
		if (null != itemInfo) {
			CarMountManager.getInstance().loadMount(activity.getMotorModel(), activity.getM3DPersonModel(), activity.m3DRenderer, itemInfo, true);
		}
		equipedItems[index.ordinal()] = type;
	}

	protected void selectCategory(ItemCategoryHolder category) {
		// The switch sound plays even when the method returns early for an already selected
		// category.
		SoundManager.getInstance().playSound(RawRes.voice_equip_switch);
		ItemCategoryHolder selected = null;
		// At most one category is expected to be selected; it is cleared, and tapping the selected
		// one again returns without refreshing.
		for (int i = 0; i < categories.length; i++) {
			if (categories[i].selected) {
				// 已经选中，直接返回
				if (categories[i] == category) {
					return;
				}
				selected = categories[i];
				selected.setSelectedState(false);
			}
		}

		category.setSelectedState(true);

		// The title background follows the new category, then the matching refresh rebinds the
		// three shared panels to its slots.
		titleView.setBackgroundResource(category.listColumn);
		if (category.category == SelectItem_2.EItemCategory.EWeapon) {

			refreshWeapons(category, itemViews);
		} else if (category.category == SelectItem_2.EItemCategory.EInitiative) {

			refreshInitiatives(category, itemViews);
		} else if (category.category == SelectItem_2.EItemCategory.EPassive) {

			refreshPassives(category, itemViews);
		}

	}

	/**
	 * Toggles a slot for the selected category and then mirrors the result into equipedItems
	 * through switchEquip, using ENONE when nothing new is equipped.
	 */
	protected void equipItem(ItemCategoryHolder category, ItemDetailViews itemView) {
		mBtnClickSound = RawRes.voice_equip_switch;

		EItemType toEquip = EItemType.ENONE;
		if (category.category == SelectItem_2.EItemCategory.EWeapon) {

			// A locked weapon with fewer than 6 fragments only shows a hint; the next check
			// returns for every locked or already equipped weapon.
			if (itemView.slotHolder.itemDefine.mLock && PlayerInfo.getInfo().getFragmentCount(itemView.slotHolder.itemDefine.getType()) < 6) {
				Toast.makeText(GameInterface.getInstance().getMainActivity(), GameInterface.getInstance().getMainActivity().getString(StringRes.string_des_218), Toast.LENGTH_SHORT).show();
			}

			if (itemView.slotHolder.itemDefine.mLock || itemView.slotHolder.equipped) {
				return;
			} else {
				// Weapons are exclusive: the tapped panel becomes equipped and any other equipped
				// panel is cleared.
				for (int i = 0; i < itemViews.length; i++) {
					if (itemViews[i] == itemView) {
						toEquip = itemView.slotHolder.itemType;
						itemView.slotHolder.equipped = true;
						itemView.bgView.setBackgroundResource(itemView.slotHolder.equipedRes);
						itemView.equipedTextView.setVisibility(View.VISIBLE);
					} else {
						if (itemViews[i].slotHolder.equipped) {
							itemViews[i].slotHolder.equipped = false;
							itemViews[i].bgView.setBackgroundResource(itemView.slotHolder.bgRes);
							itemViews[i].equipedTextView.setVisibility(View.INVISIBLE);
						}
					}
				}
				category.setBackgroundRes(itemView.slotHolder.iconIndex);
				category.refreshEquipSlots();

			}
		} else if (category.category == SelectItem_2.EItemCategory.EInitiative) {
			// Tapping a locked or already equipped initiative item only runs the stock warning and
			// returns, so switchEquip is not reached.
			if (itemView.slotHolder.itemDefine.mLock || itemView.slotHolder.equipped) {

				checkCost(itemView);
				return;

			}

			// Same exclusive toggle as weapons; checkCost runs for each panel but returns for
			// unequipped ones, so only the newly equipped item is warned about when its stock is
			// zero.
			for (int i = 0; i < itemViews.length; i++) {
				if (itemViews[i] == itemView) {
					toEquip = itemView.slotHolder.itemType;
					itemView.slotHolder.equipped = true;
					itemView.bgView.setBackgroundResource(itemView.slotHolder.equipedRes);
					itemView.equipedTextView.setVisibility(View.VISIBLE);
				} else {
					if (itemViews[i].slotHolder.equipped) {
						itemViews[i].slotHolder.equipped = false;
						itemViews[i].bgView.setBackgroundResource(itemView.slotHolder.bgRes);
						itemViews[i].equipedTextView.setVisibility(View.INVISIBLE);
					}
				}
				checkCost(itemViews[i]);
			}
			category.setBackgroundRes(itemView.slotHolder.iconIndex);
			category.refreshEquipSlots();
		} else if (category.category == SelectItem_2.EItemCategory.EPassive) {
			// Passive items are not exclusive; each tap flips only the tapped slot and keeps
			// equippedCount in step.
			if (itemView.slotHolder.itemDefine.mLock) {
				return;
			}
			for (int i = 0; i < itemViews.length; i++) {
				if (itemViews[i] == itemView) {
					// With no stock left, the slot is forced off and the count is lowered only if
					// it was on, so equippedCount never counts an empty slot.
					if (itemViews[i].slotHolder.itemDefine.getNumber() <= 0) {
						if (itemView.slotHolder.equipped) {
							category.equippedCount--;
						}
						itemView.slotHolder.equipped = false;
						Toast.makeText(GameInterface.getInstance().getMainActivity(), GameInterface.getInstance().getMainActivity().getString(StringRes.string_des_219), Toast.LENGTH_SHORT).show();
					} else {

						// Turning a slot off leaves toEquip as ENONE, so switchEquip removes that
						// passive slot's mount.
						itemView.slotHolder.equipped = !itemView.slotHolder.equipped;
						if (itemView.slotHolder.equipped) {
							toEquip = itemView.slotHolder.itemType;
							category.equippedCount++;
						} else {
							category.equippedCount--;
						}
					}
					int equipedIndex = itemView.slotHolder.equipped ? itemView.slotHolder.equipedRes : itemView.slotHolder.bgRes;
					itemViews[i].bgView.setBackgroundResource(equipedIndex);
					itemViews[i].equipedTextView.setVisibility(itemView.slotHolder.equipped ? View.VISIBLE : View.INVISIBLE);
				}
			}
			category.refreshEquipSlots();
		}

		// Uses the tapped slot's own equip index, so a passive tap changes only its own EPASSIVE_n
		// entry.
		switchEquip(itemView.slotHolder.equipIndex, toEquip);

	}

	/**
	 * Weapons show no count or price; a locked weapon shows its fragment progress out of 6
	 * instead, and it can only be crafted once all six are collected.
	 */
	protected void refreshWeapons(ItemCategoryHolder category, ItemDetailViews[] itemViews) {
		if (category.category != SelectItem_2.EItemCategory.EWeapon || null == itemViews || null == category.slots) {
			return;
		}
		ItemSlotHolder slotData;
		ItemDetailViews itemView;
		for (int i = 0; i < itemViews.length; i++) {
			if (i < category.slots.length) {
				slotData = category.slots[i];
				itemView = itemViews[i];
				itemView.slotHolder = slotData;
				itemView.numberBox.setVisibility(View.INVISIBLE);
				itemView.numberText.setVisibility(View.INVISIBLE);
				itemView.priceLayout.setVisibility(View.INVISIBLE);
				final int unlockEnableVisi = slotData.itemDefine.mLock ? View.VISIBLE : View.GONE;
				itemView.fragmentLayout.setVisibility(unlockEnableVisi);
				itemView.titleView.setVisibility(unlockEnableVisi);
				itemView.iconView.setBackgroundResource(slotData.xIndex);
				itemView.nameText.setText("" + slotData.itemDefine.getName());
				itemView.desText.setText(slotData.yIndex);
				int equipedIndex;
				// A locked weapon is forced to unequipped, and that is shown by the equip
				// background set below.
				if (slotData.itemDefine.mLock) {
					slotData.equipped = false;
					final int count = PlayerInfo.getInfo().getFragmentCount(slotData.itemType);
					// With count 4, fragments 0..3 show highlighted and 4..5 plain; any count of 6
					// or more lights all six.
					for (int j = 0; j < 6; j++) {
						int frg = j >= count ? DrawableIds.item_fragment : DrawableIds.item_fragment_hl;
						itemView.fragmentViews[j].setBackgroundResource(frg);
					}
					// At 6 fragments the lock icon hides and a clickable green craft button
					// appears; below 6 the lock shows and the button stays hidden and unclickable.
					boolean enableUnlock = 6 <= count;
					if (enableUnlock) {
						itemView.btImage.setBackgroundResource(DrawableIds.bt_green);
						itemView.btTip.setBackgroundResource(DrawableIds.integrate);
					}

					itemView.lockView.setVisibility(enableUnlock ? View.INVISIBLE : View.VISIBLE);
					itemView.buttonLayout.setVisibility(enableUnlock ? View.VISIBLE : View.INVISIBLE);
					itemView.buttonLayout.setClickable(enableUnlock ? true : false);
					itemView.btTip.setVisibility(enableUnlock ? View.VISIBLE : View.INVISIBLE);
				} else {
					itemView.lockView.setVisibility(View.INVISIBLE);
					itemView.buttonLayout.setVisibility(View.INVISIBLE);
					itemView.buttonLayout.setClickable(false);
				}

				// 设置装备状态
				equipedIndex = slotData.equipped ? slotData.equipedRes : slotData.bgRes;
				itemView.bgView.setBackgroundResource(equipedIndex);
				itemView.equipedTextView.setVisibility(slotData.equipped ? View.VISIBLE : View.INVISIBLE);

			}
		}
	}

	protected void onItemClick(ItemDetailViews itemView) {
		// Taps are ignored while no category is selected.
		ItemCategoryHolder category = getSelectedCategory();
		if (null != category) {
			equipItem(category, itemView);
		}
	}

	/**
	 * Buys number units of the panel's item with gold, or, when gold is short, offers more gold
	 * through a goods dialog or a Fee payment.
	 */
	protected void buyItem(ItemDetailViews itemView, int number) {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		if (itemView.slotHolder == null || itemView.slotHolder.itemDefine == null)
			return;
		ItemDefine itemData = itemView.slotHolder.itemDefine;
		final int count = number;
		// The total is price times count scaled by the buy discount percentage and truncated; for
		// example price 300, count 1 and discount 80 give 240.
		int value = (int) (itemData.getPrice() * count * (GameInterface.getDiscount(PlayerInfo.EDISCOUNT.EDISCOUNT_BUY_ITEM) / 100f));
		int tokens = PlayerInfo.getInfo().getGold();

		// 如果金币足够，则成功购买
		if (tokens >= value) {
			// 扣除游戏币
			GameInterface.recordRaceResult(-value, null);
			GameInterface.addItem(itemData.getType(), count, value / count);

			itemView.numberText.setText("" + itemData.getNumber());
			onUpdatePlayerTokens();
			Init.save(activity);
		} else if (Fee.getInstance().getPrice(329) <= 0 && Fee.getInstance().getPrice(330) <= 0) {

			// A random value from randomInt(1, 100) above 70 picks GOLD50, otherwise GOLD25.
			MyDialogCllb.GoodsType type = RandomUtil.randomInt(1, 100) > 70 ? MyDialogCllb.GoodsType.GOLD50 : MyDialogCllb.GoodsType.GOLD25;

			new GoodsDialog(activity, new TokenPayConfirm(this, value, itemData, count, itemView), type, Fee.PositionType.ITEM).createDialog().show();
		} else {

			// A random value of 70 or less pays with code 329, otherwise 330; the result handler
			// gets the pending purchase so it can complete it.
			int type = RandomUtil.randomInt(1, 100) <= 70 ? 329 : 330;
			Fee.getInstance().pay(activity, type, new TokenPayResult(this, type, value, itemData, count, itemView), Fee.PositionType.ITEM);
		}
	}

	protected void showPayDialog() {
		MainActivity activity = (MainActivity) GameInterface.getInstance().getMainActivity();
		ItemBuyPayResult payResult = new ItemBuyPayResult(this, activity);

		// The payment code comes from LuckPage.getTypeCode(5), and ItemBuyPayResult handles the
		// outcome.
		Fee.getInstance().pay(activity, (LuckPage.getTypeCode(5)), payResult, Fee.PositionType.ITEM);

	}

	public void onBackClick(View v) {
		// Marks the back press in Init before the base page returns to originPage.
		Init.backPressed = true;
		super.onBackPressed(originPage);

	}

	/**
	 * 武器则解锁，其他物品则购买
	 * 
	 * @param category
	 * @param item
	 */
	protected void equipOrUnequip(ItemCategoryHolder category, ItemDetailViews item) {
		// Reached from "button N" tags in onClick through onItemLongClick; a weapon only opens the
		// craft dialog when it is locked and has 6 fragments.
		if (category.category == SelectItem_2.EItemCategory.EWeapon) {
			onWeaponUnlock(item);
		} else {
			buyItem(item, 1); // 每次购买1个
		}

	}

	/**
	 * Rebinds each panel to its initiative slot and lets refreshItemView draw it.
	 */
	protected void refreshInitiatives(ItemCategoryHolder category, ItemDetailViews[] itemViews) {
		if (category.category != SelectItem_2.EItemCategory.EInitiative || null == itemViews || null == category.slots) {
			return;
		}
		ItemSlotHolder slotData;
		ItemDetailViews itemView;
		for (int i = 0; i < itemViews.length; i++) {
			if (i < category.slots.length) {
				slotData = category.slots[i];
				itemView = itemViews[i];
				itemView.slotHolder = slotData;
				refreshItemView(itemView);
			}
		}
	}

	/**
	 * Despite the name, onClick calls this for "button 0".."button 2" tags; it does nothing when
	 * no category is selected.
	 */
	protected void onItemLongClick(ItemDetailViews itemView) {
		ItemCategoryHolder category = getSelectedCategory();
		if (null != category) {
			equipOrUnequip(category, itemView);
		}

	}

	protected void startGame() {
		// The current map and index are saved as the pre-unlock values, and initViews later reads
		// INDEX_BEFORE_UNLOCK to decide whether the paid controls show.
		PlayerInfo.getInfo().MAP_BEFORE_UNLOCK =  PlayerInfo.getInfo().MAP_ID;
		PlayerInfo.getInfo().INDEX_BEFORE_UNLOCK =  PlayerInfo.getInfo().MAP_ID_INDEX;
		MainActivity activity = (MainActivity) GameInterface.getInstance().getMainActivity();

		// The STARTGAME conversation state is set before the conversation system starts on the
		// current page with an ItemReloadTrigger.
		PlayerInfo.getInfo().mCurrentConState = ConversationState.STARTGAME;
		ConversationSystem.getInstance().start(activity.mCurrentPage, new ItemReloadTrigger(this, this));

	}

	/**
	 * The count is reset before the guard, so even a call with a non-passive category leaves
	 * equippedCount at zero.
	 */
	protected void refreshPassives(ItemCategoryHolder category, ItemDetailViews[] itemViews) {
		category.equippedCount = 0;
		if (category.category != SelectItem_2.EItemCategory.EPassive || null == itemViews || null == category.slots) {
			return;
		}
		ItemSlotHolder slotData = null;
		ItemSlotHolder equipSlot = null;
		ItemDetailViews itemView;
		for (int i = 0; i < itemViews.length; i++) {
			if (i < category.slots.length) {
				slotData = category.slots[i];
				itemView = itemViews[i];
				itemView.slotHolder = slotData;

				// Slots with no stock are unequipped here, so only slots that still have stock are
				// counted.
				if (slotData.itemDefine.getNumber() <= 0) {
					slotData.equipped = false;
				}
				if (slotData.equipped) {
					category.equippedCount++;
					equipSlot = slotData;
				}
				refreshItemView(itemView);
			}
		}
		// The category icon shows the generic passive image for two or more equipped items, that
		// item's own icon for exactly one, and the add image for none.
		if (category.equippedCount > 1) {
			category.iconView.setBackgroundResource(DrawableIds.select_item_passive);
		} else if (category.equippedCount == 1) {
			if (null != equipSlot) {
				category.iconView.setBackgroundResource(equipSlot.iconIndex);
			}

		} else {
			category.iconView.setBackgroundResource(DrawableIds.game_tianjia_defense_nor);
		}
		// Only the first equippedCount slot views are made visible, one per equipped passive item.
		for (int i = 0; i < category.equippedCount; i++) {
			category.slotViews[i].setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 更新界面
	 * 
	 * @param itemView
	 */
	protected void refreshItemView(ItemDetailViews itemView) {
		// Shared by the initiative and passive refreshes: it hides the weapon fragment UI and
		// shows the stock count.
		itemView.fragmentLayout.setVisibility(View.GONE);
		itemView.titleView.setVisibility(View.GONE);
		itemView.btTip.setVisibility(View.INVISIBLE);
		itemView.numberBox.setVisibility(View.VISIBLE);
		itemView.numberText.setVisibility(View.VISIBLE);
		ItemSlotHolder slotData = itemView.slotHolder;
		itemView.numberText.setText("" + slotData.itemDefine.getNumber());

		itemView.iconView.setBackgroundResource(slotData.xIndex);
		itemView.nameText.setText("" + slotData.itemDefine.getName());
		itemView.desText.setText(slotData.yIndex);

		int equipedIndex;

		// A locked item is forced to unequipped and hides its buy controls; an unlocked one gets a
		// clickable green buy button showing its unit price.
		if (slotData.itemDefine.mLock) {
			slotData.equipped = false;
			itemView.lockView.setVisibility(View.VISIBLE);
			itemView.btImage.setVisibility(View.INVISIBLE);
			itemView.priceLayout.setVisibility(View.INVISIBLE);
		} else {
			itemView.lockView.setVisibility(View.INVISIBLE);
			itemView.buttonLayout.setVisibility(View.VISIBLE);
			itemView.buttonLayout.setClickable(true);
			itemView.btImage.setVisibility(View.VISIBLE);
			itemView.priceLayout.setVisibility(View.VISIBLE);
			itemView.btImage.setBackgroundResource(DrawableIds.bt_green);
			itemView.priceText.setText("" + slotData.itemDefine.getPrice());
		}

		// 设置装备状态
		equipedIndex = slotData.equipped ? slotData.equipedRes : slotData.bgRes;
		itemView.bgView.setBackgroundResource(equipedIndex);
		itemView.equipedTextView.setVisibility(slotData.equipped ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Returns the first selected category, or null when none is selected.
	 */
	protected ItemCategoryHolder getSelectedCategory() {
		ItemCategoryHolder category = null;
		for (int i = 0; i < categories.length; i++) {
			if (categories[i].selected) {
				category = categories[i];
				break;
			}
		}
		return category;
	}

	protected void onWeaponUnlock(ItemDetailViews itemView) {
		ItemDefine pData = itemView.slotHolder.itemDefine;
		// Only a locked weapon with 6 or more fragments opens the craft dialog; any other case
		// does nothing.
		if (pData.mLock) {
			final int count = PlayerInfo.getInfo().getFragmentCount(pData.getType());
			if (count >= 6) {

				showCraftDialog(itemView);
			}
		}
	}

	/**
	 * Runs only while the static mMotoDirty flag is false: it sets the flag, stops the renderer
	 * and clears the channel, and only when the activity's data is not dirty does it reset the
	 * flag and play the "jiasu" animation. Either way the renderer is started again, and the flag
	 * stays true when the data is dirty.
	 */
	protected void startMotoAnim() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		if(!mMotoDirty){
			mMotoDirty = true;
			
			mAnimation = null;
			activity.m3DRenderer.stop();
			activity.getAnimeChannel().clear();
			if (!activity.isDataDirty()) {
				mMotoDirty = false;
				Object3D object3d = activity.getM3DPersonModel();
				object3d.b(true);
				AnimeChannel channel = activity.getAnimeChannel();
				if (object3d != null && channel != null) {
					mAnimation = new ModelAnimation("jiasu", object3d, 1);
					channel.clear();
					channel.add(mAnimation);
					channel.prepare();
					channel.play();
				}
			}
			activity.m3DRenderer.start();
		}
		
		
	}

	/**
	 * The dialog is built once and reused; while it is already showing, a second tap changes
	 * nothing.
	 */
	protected void showCraftDialog(ItemDetailViews itemView) {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		if (null == craftDialog) {
			craftDialog = new WeaponSynthesizeDialog(this, activity);
		}
		if (!craftDialog.isShowing()) {
			int price = itemView.slotHolder.itemDefine.getPrice();
			// The weapon's price becomes the crafting cost shown in the prompt, and the panel is
			// stored so the dialog knows which weapon it is crafting.
			craftDialog.costAmount = price;
			craftDialog.resultText.setText("是否花费 " + price + " 金币合成武器");
			craftDialog.pendingItem = itemView;
			craftDialog.show();
		}
	}

	/**
	 * Settles which item sits in each equip slot from the slots' equipped flags and loads every
	 * matching mount at once.
	 */
	protected void loadEquipedModels() {
		MainActivity activity = (MainActivity) GameInterface.getInstance().getMainActivity();

		if (null == equipedItems) {
			// EMAX_EQUIPED has ordinal 5, so the array has five slots, one per real EEquipedIndex
			// value, each starting as ENONE.
			equipedItems = new EItemType[SelectItem_2.EEquipedIndex.EMAX_EQUIPED.ordinal()];
			for (int i = 0; i < equipedItems.length; i++) {
				equipedItems[i] = EItemType.ENONE;
			}
		}

		// 清除数量不足的被动装备
		ItemSlotHolder[] slots = categories[2].slots;
		// Passive items that are still flagged equipped but have no stock are removed from the
		// array, though their equipped flag is left as it is.
		for (int i = 0; i < slots.length; i++) {
			if (slots[i].equipped && slots[i].itemDefine.getNumber() <= 0) {
				equipedItems[slots[i].equipIndex.ordinal()] = EItemType.ENONE;
			}
		}
		slots = categories[0].slots;
		ItemSlotHolder weaponSlotToEquip = null;
		ItemSlotHolder equipedWeaponSlot = null;
		// The last equipped weapon slot wins; otherwise the last unlocked slot is chosen, so with
		// claw and crossbow unlocked, cobweb locked and none equipped, the crossbow is equipped.
		for (int i = 0; i < slots.length; i++) {
			if (slots[i].equipped) {
				equipedWeaponSlot = slots[i];
			} else {
				if (!slots[i].itemDefine.mLock) {
					weaponSlotToEquip = slots[i];
				}
			}
		}
		// 首先装备已装备的武器，如果没有，装备最后一个已解锁的武器
		weaponSlotToEquip = equipedWeaponSlot == null ? weaponSlotToEquip : equipedWeaponSlot;
		if (null != weaponSlotToEquip) {
			weaponSlotToEquip.equipped = true;
			equipedItems[weaponSlotToEquip.equipIndex.ordinal()] = weaponSlotToEquip.itemType;
		}

		slots = categories[1].slots;
		ItemSlotHolder initiativeSlotToEquip = null;
		ItemSlotHolder equipedInitiativeSlot = null;
		// If no initiative slot is equipped, the slot whose type is defaultItemType is equipped
		// instead.
		for (int i = 0; i < slots.length; i++) {
			if (slots[i].equipped) {
				equipedInitiativeSlot = slots[i];
			} else {
				if (slots[i].itemType == defaultItemType) {
					initiativeSlotToEquip = slots[i];
				}
			}
		}
		initiativeSlotToEquip = equipedInitiativeSlot == null ? initiativeSlotToEquip : equipedInitiativeSlot;
		// 没有已装备的主动道具时装备默认道具
		if (null != initiativeSlotToEquip) {
			initiativeSlotToEquip.equipped = true;
			equipedItems[initiativeSlotToEquip.equipIndex.ordinal()] = initiativeSlotToEquip.itemType;
		}
		ItemInfo[] itemInfos = new ItemInfo[SelectItem_2.EEquipedIndex.EMAX_EQUIPED.ordinal()];
		int index = 0;
		// Compacts the mount infos: a type with no itemMap entry leaves index unchanged, so the
		// next found info overwrites that null entry.
		for (int i = 0; i < equipedItems.length; i++) {
			if (equipedItems[i] != EItemType.ENONE) {
				itemInfos[index] = carInfo.itemMap.get(equipedItems[i]);
				if (null != itemInfos[index]) {
					index++;
				}
			}
		}
		// Copies only the first index entries so loadMounts receives no nulls.
		ItemInfo[] realEquipItemInfos = new ItemInfo[index];
		for(int i = 0; i < index; i++){
			realEquipItemInfos[i] = itemInfos[i];
		}
		CarMountManager.getInstance().loadMounts(activity.getMotorModel(), activity.getM3DPersonModel(), activity.m3DRenderer, realEquipItemInfos);
	}

	protected void unlockItem(ItemDetailViews itemDetailView) {

		// Weapons register a hint entry when unlocked, 365 for cobweb and 366 for crossbow; the
		// claw registers none.
		if (itemDetailView.slotHolder.itemType == EItemType.ECOBWEB) {
			PermitHintManager.getInstance().registerHints(new HintEntry[] { new HintEntry(365, 1) });
		} else if (itemDetailView.slotHolder.itemType == EItemType.ECROSSBOW) {
			PermitHintManager.getInstance().registerHints(new HintEntry[] { new HintEntry(366, 1) });
		}
		// The lock is cleared through the setter and on the field itself, then the fragment
		// progress and craft button are hidden.
		itemDetailView.slotHolder.itemDefine.setLock( false);
		itemDetailView.slotHolder.itemDefine.mLock = false;
		itemDetailView.fragmentLayout.setVisibility(View.GONE);
		itemDetailView.titleView.setVisibility(View.GONE);
		itemDetailView.buttonLayout.setVisibility(View.INVISIBLE);
		itemDetailView.buttonLayout.setClickable(false);
	}

	/**
	 * Must run after onCreate has inflated itemPageView, since every holder binds its views from
	 * it.
	 */
	protected void initViews() {
		MainActivity activity = (MainActivity) GameInterface.getInstance().getMainActivity();
		titleView = itemPageView.findViewById(IdIds.item_title);
		// 初始化引用
		int i = 0;
		for (i = 0; i < categories.length; i++) {
			categories[i].bindViews(itemPageView);
		}
		for (i = 0; i < itemViews.length; i++) {
			itemViews[i].bindViews(itemPageView);
		}
		// 上次选择的栏目
		ItemCategoryHolder selectedCategory = null;
		// 刷新选择状态
		for (i = 0; i < categories.length; i++) {
			if (categories[i].selected) {
				selectedCategory = categories[i];
				selectedCategory.selected = false;
				break;
			}
		}

		// 刷新界面元素
		for (i = 0; i < categories.length; i++) {
			if (categories[i].category == SelectItem_2.EItemCategory.EPassive) {
				refreshPassives(categories[i], itemViews);
			}
		}

		categories[0].equippedCount = 1;
		categories[1].equippedCount = 1;
		// With no earlier selection the initiative category opens first.
		if (null == selectedCategory) {
			selectedCategory = categories[1];
		}
		selectCategory(selectedCategory);

		// Cost widgets are hidden and the action button shows the start-game label.
		View cost_img = (View) activity.findViewById(IdIds.cost_img);
		cost_img.setVisibility(View.GONE);
		View costText = (View) activity.findViewById(IdIds.cost_text);
		costText.setVisibility(View.GONE);
		View buttonText = (View) activity.findViewById(IdIds.button_text);
		buttonText.setBackgroundResource(DrawableIds.button_text_start);
		for (i = 0; i < categories.length; i++) {
			categories[i].refreshEquipSlots();
		}
		detailLayout = itemPageView.findViewById(IdIds.layout_item_detail_3);
		tonyButton = detailLayout.findViewById(IdIds.button_tony);
		buttonLayout = detailLayout.findViewById(IdIds.button_layout);

		categories[0].refreshSelectionHighlight();

		// The paid Tony controls stay only when gift_payItem5 is false and INDEX_BEFORE_UNLOCK is
		// at least 2; otherwise both flags are cleared and the controls are hidden.
		int index = PlayerInfo.getInfo().INDEX_BEFORE_UNLOCK;
		if (PlayerInfo.getInfo().gift_payItem5 || index < 2) {
			isTonyMode = isPaidUnlock = false;
			tonyButton.setVisibility(View.GONE);
			buttonLayout.setVisibility(View.GONE);
			detailLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Only warns about an equipped item with no stock left; it never unequips it or blocks
	 * anything.
	 */
	protected void checkCost(ItemDetailViews itemView) {
		MainActivity activity = (MainActivity) GameInterface.getInstance().getMainActivity();
		if (!itemView.slotHolder.equipped) {
			return;
		}
		if (itemView.slotHolder.itemDefine.getNumber() <= 0) {
			Toast.makeText(activity, activity.getString(StringRes.string_des_220), Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	protected MainActivity.EPAGE getOriginPage() {
		return originPage;
	}

	/**
	 * Reached by the "item 3" tag: sets isPaidUnlock once, flips Tony mode and redraws the
	 * highlight, expecting a category to be selected.
	 */
	protected void onPassiveNext() {
		if (!isPaidUnlock) {
			isPaidUnlock = true;

		}
		isTonyMode = !isTonyMode;
		ItemCategoryHolder category = getSelectedCategory();
		category.refreshSelectionHighlight();
	}

	/**
	 * Reached by the "tony" tag; isPaidUnlock is flipped and Tony mode is set to the same value.
	 */
	protected void toggleTonyMode() {
		isPaidUnlock = !isPaidUnlock;
		isTonyMode = isPaidUnlock;
		ItemCategoryHolder category = getSelectedCategory();
		category.refreshSelectionHighlight();
	}

	/**
	 * Reached by the "button 3" tag; it opens the Tony goods dialog.
	 */
	protected void showTonyDialog() {
		new GoodsDialog(GameInterface.getInstance().getMainActivity(), MyDialogCllb.GoodsType.TONY, Fee.PositionType.ITEM).createDialog().show();
	}

	/**
	 * Sets mNeedLoadingClaw to false only when PERSON_ID is 0 and no slot holds ECLAW, otherwise
	 * to true, and returns the inverse so onConfirm knows to add a hidden claw.
	 */
	protected boolean updateClawEquip() {
		// 更新爪子状态
		PlayerInfo.Info info = PlayerInfo.getInfo();
		int id = info.PERSON_ID;
		boolean equiped = false;
		if (id == 0) {
			for (int i = 0; i < equipedItems.length; i++) {
				// 是否装备爪子
				if (EItemType.ECLAW == equipedItems[i]) {
					equiped = true;
				}
			}

		}
		if (id == 0 && !equiped) {
			info.mNeedLoadingClaw = false;
		} else {
			info.mNeedLoadingClaw = true;
		}
		return !info.mNeedLoadingClaw;
	}

	@Override
	public void onClick(View v) {
		MainActivity activity = (MainActivity) GameInterface.getInstance().getMainActivity();
		String tag = (String) v.getTag();

		// The tutorial branches are checked in a fixed order and each swallows every click that
		// does not match its step, so ordinary handling and super.onClick run only once every
		// tutorial view is hidden.
		if (tutorialLayout.getVisibility() == View.VISIBLE) {
			if (null != tag && tag.equals("introduction_text")) {
				// Tapping the introduction text moves from step 4 to step 1, then hides the
				// tutorial layout and shows step 5.
				if (tutorialStep4.getVisibility() == View.VISIBLE) {
					tutorialStep4.clearAnimation();
					tutorialStep4.setVisibility(View.GONE);
					tutorialStep1.setVisibility(View.VISIBLE);
					tutorialStep1.startAnimation(horizontalAnim);
				} else if (tutorialStep1.getVisibility() == View.VISIBLE) {
					tutorialStep1.clearAnimation();
					tutorialStep1.setVisibility(View.GONE);
					tutorialLayout.setVisibility(View.GONE);
					tutorialStep5.setVisibility(View.VISIBLE);
					tutorialStep5.startAnimation(AnimationUtils.loadAnimation(GameInterface.getInstance().getMainActivity(), AnimRes.guide_tran_anim_anger));

				}
			}
		} else if (tutorialStep5.getVisibility() == View.VISIBLE) {
			// Step 5 waits for the initiative category tap, selects it and equips its first item
			// for the player.
			if (v == categories[1].detailView) {
				tutorialStep5.setVisibility(View.GONE);
				tutorialStep5.clearAnimation();
				tutorialStep6.setVisibility(View.VISIBLE);
				tutorialStep6.startAnimation(AnimationUtils.loadAnimation(activity, AnimRes.guide_tran_anim));
				selectCategory(categories[1]);
				onItemClick(itemViews[0]);
				SoundManager.getInstance().playSound(mBtnClickSound);
			}
		} else if (tutorialStep6.getVisibility() == View.VISIBLE) {
			// Step 6 waits for "item 1" and equips the second initiative item.
			if (null != tag && tag.equals("item 1")) {
				tutorialStep6.clearAnimation();
				tutorialStep6.setVisibility(View.GONE);
				tutorialStep7.setVisibility(View.VISIBLE);
				tutorialStep7.startAnimation(AnimationUtils.loadAnimation(activity, AnimRes.guide_tran_anim_anger));
				onItemClick(itemViews[1]);
				SoundManager.getInstance().playSound(mBtnClickSound);
			}
		} else if (tutorialStep7.getVisibility() == View.VISIBLE) {
			// Step 7 waits for the passive category tap and shows the three markers, one per
			// passive item.
			if (v == categories[2].detailView) {
				tutorialStep7.clearAnimation();
				tutorialStep7.setVisibility(View.GONE);
				tutorialEquipBg.setVisibility(View.VISIBLE);
				tutorialStep8.startAnimation(AnimationUtils.loadAnimation(activity, AnimRes.guide_tran_anim));
				tutorialStep82.startAnimation(AnimationUtils.loadAnimation(activity, AnimRes.guide_tran_anim));
				tutorialStep83.startAnimation(AnimationUtils.loadAnimation(activity, AnimRes.guide_tran_anim));
				selectCategory(categories[2]);
			}
		} else if (tutorialEquipBg.getVisibility() == View.VISIBLE) {
			// The do-while(false) lets break skip the remaining checks, so one tap clears at most
			// one marker and equips that passive item.
			do {
				if (tutorialStep8.getVisibility() == View.VISIBLE && "item 0".equals(tag)) {
					tutorialStep8.clearAnimation();
					tutorialStep8.setVisibility(View.INVISIBLE);
					onItemClick(itemViews[0]);
					break;
				}
				if (tutorialStep82.getVisibility() == View.VISIBLE && "item 1".equals(tag)) {
					tutorialStep82.clearAnimation();
					tutorialStep82.setVisibility(View.INVISIBLE);
					onItemClick(itemViews[1]);
					break;
				}
				if (tutorialStep83.getVisibility() == View.VISIBLE && "item 2".equals(tag)) {
					tutorialStep83.clearAnimation();
					tutorialStep83.setVisibility(View.INVISIBLE);
					onItemClick(itemViews[2]);
					break;
				}

			} while (false);
			// Checked after every tap in this step; once all three markers are invisible the final
			// "next" step is shown.
			if (tutorialStep8.getVisibility() == View.INVISIBLE && tutorialStep82.getVisibility() == View.INVISIBLE && tutorialStep83.getVisibility() == View.INVISIBLE) {
				tutorialEquipBg.setVisibility(View.GONE);
				tutorialLayoutBg.setVisibility(View.GONE);
				tutorialNextBg.setVisibility(View.VISIBLE);
				tutorialStep9.startAnimation(AnimationUtils.loadAnimation(activity, AnimRes.guide_tran_anim_anger));
			}
			SoundManager.getInstance().playSound(mBtnClickSound);
		} else if (tutorialNextBg.getVisibility() == View.VISIBLE) {

			if (null != tag && tag.equals("tutorialNext")) {
				tutorialStep9.clearAnimation();
				tutorialNextBg.setVisibility(View.GONE);
				// The guide progress value chosen depends on whether this page was opened at
				// progress 302; it is saved before entering the game.
				if (PlayerInfo.getInfo().mGuideProgress == 302) {
					PlayerInfo.getInfo().mGuideProgress = 240;
				} else {
					PlayerInfo.getInfo().mGuideProgress = 201;
				}
				Init.save(activity);
				onEntryClick(v);
			}
		} else {
			// A category tap returns right away, so super.onClick is skipped for it.
			for (int i = 0; i < categories.length; i++) {
				if (categories[i].detailView == v) {
					selectCategory(categories[i]);
					return;
				}
			}
			if (null != tag) {
				if (tag.startsWith("item")) {
					// "item 2" splits into index 2 and taps itemViews[2], while "item 3" toggles
					// Tony mode; a second part that is not a number makes parseInt throw
					// NumberFormatException.
					String[] parts = tag.split(" ");
					if (parts.length >= 2) {
						String midStr = parts[1];
						int index = Integer.parseInt(midStr);
						if (index >= 0 && index < 3) {
							onItemClick(itemViews[index]);
						} else if (index == 3) {
							onPassiveNext();
						}
					}
				} else if (tag.startsWith("button")) {
					// "button 0".."button 2" buy or craft through onItemLongClick, while "button
					// 3" opens the Tony dialog.
					String[] parts = tag.split(" ");
					if (parts.length >= 2) {
						String midStr = parts[1];
						int index = Integer.parseInt(midStr);
						if (index >= 0 && index < 3) {
							onItemLongClick(itemViews[index]);
						} else if (index == 3) {
							showTonyDialog();
						}
					}
				} else if (tag.equals("next")) {
					onEntryClick(v);
				} else if (tag.equals("tony")) {
					toggleTonyMode();
				} else if (tag.equals("back")) {
					onBackClick(v);
				} else if ("store".equals(v.getTag())) {
					activity.onSwitch(pageOnSwitch, MainActivity.EPAGE.PAGE_STORE_BUY_GOLDE);
				} else if ("storeBuyGolde".equals(v.getTag())) {
					if (Fee.getInstance().getPrice(329) <= 0 && Fee.getInstance().getPrice(330) <= 0) {
						activity.onSwitch(pageOnSwitch, MainActivity.EPAGE.PAGE_STORE_BUY_GOLDE);
					} else {
						// In this branch a random value above 70 picks code 330 and the rest pick
						// 329, and ItemBuyResult handles the payment outcome.
						int type = RandomUtil.randomInt(1, 100) > 70 ? 330 : 329;
						Fee.getInstance().pay(activity, type, new ItemBuyResult(this, type), Fee.PositionType.ITEM);
					}
				} else if (tag.equals("selectCharacter")) {
					activity.onSwitch(pageOnSwitch, MainActivity.EPAGE.PAGE_SELECT_CHARACTER);
				} else if (tag.equals("selectCar")) {
					activity.onSwitch(pageOnSwitch, MainActivity.EPAGE.PAGE_SELECT_CAR);
				}

			}
			// Runs for every non-category click once the tutorial is done, whether or not a tag
			// matched.
			super.onClick(v);
		}
	}

	@Override
	public long switchToCamera() {
		MainActivity activity = (MainActivity) GameInterface.getInstance().getMainActivity();
		// Sets the normal camera mode and starts a transition of 1.2 to the item view; the method
		// returns 1200 in both branches.
		activity.m3DRenderer.cameraMode = UI3DRenderer.CAMERA_MODE.NORMAL;
		long duration = 1200;
		// When the "camera_debug" preference equals 1, each direction, up and position component
		// can be overridden from preferences; the default position there differs from the fixed
		// one in the else branch.
		if (getMenuFloat("camera_debug", 0) == 1.0f) {
			SimpleVector dirTem = SimpleVector.a(getMenuFloat("daoju_stop_dir_x", 0.6f), getMenuFloat("daoju_stop_dir_y", -0.6f), getMenuFloat("daoju_stop_dir_z", -0.6f));
			SimpleVector upTem = SimpleVector.a(getMenuFloat("daoju_stop_up_x", 0.1f), getMenuFloat("daoju_stop_up_y", 0.95f), getMenuFloat("daoju_stop_up_z", -0.1f));
			SimpleVector posTem = SimpleVector.a(getMenuFloat("daoju_stop_pos_x", -70f), getMenuFloat("daoju_stop_pos_y", 30f), getMenuFloat("daoju_stop_pos_z", 40f));
			activity.m3DRenderer.startTransition(dirTem, upTem, posTem, 1.2f);
		} else {
			SimpleVector dirTem = SimpleVector.a(0.6f, -0.6f, -0.6f);
			SimpleVector upTem = SimpleVector.a(0.1f, 0.95f, -0.1f);
			SimpleVector posTem = SimpleVector.a(-80f, 40f, 50f);
			activity.m3DRenderer.startTransition(dirTem, upTem, posTem, 1.2f);
		}

		return duration;
	}

	@Override
	protected void setOriginPage(MainActivity.EPAGE ePage) {
		originPage = ePage;
	}

	@Override
	protected void onCreate() {
		// Order matters: the paid flags, then carInfo (read by loadEquipedModels), then the
		// inflated layout (needed by initViews), then the mounts and views; the tutorial views are
		// found afterwards because onClick and startTutorial use them.
		MainActivity activity = (MainActivity) GameInterface.getInstance().getMainActivity();
		int left = Fee.getInstance().getPrice(338);
		if (left <= 0) {
			isTonyMode = isPaidUnlock = false;
		} else {
			isTonyMode = isPaidUnlock = true;
		}
		carInfo = Init.cars.get(PlayerInfo.getInfo().CAR_ID);

		itemPageView = LayoutInflater.from(activity).inflate(LayoutRes.task_tool_selection, null);
		activity.resetView(itemPageView);
		activity.findViewById(IdIds.select_item_page).startAnimation(AnimationUtils.loadAnimation(activity, AnimRes.fly_in_from_left));

		loadEquipedModels();

		initViews();

		Util.refreshMoneyAndStars(activity);

		applyCharacterEntry();
		tutorialEquipBg = activity.findViewById(IdIds.tutorial_equip_bg);
		tutorialNextBg = activity.findViewById(IdIds.tutorial_next_bg);

		tutorialLayoutBg = activity.findViewById(IdIds.tutorial_layout_bg);

		tutorialLayout = activity.findViewById(IdIds.select_item_tutorial_layout);
		tutorialStep1 = activity.findViewById(IdIds.select_item_tutorial_1);
		tutorialStep4 = activity.findViewById(IdIds.select_item_tutorial_4);
		tutorialStep5 = activity.findViewById(IdIds.select_item_tutorial_5);
		tutorialStep6 = activity.findViewById(IdIds.select_item_tutorial_6);
		tutorialStep7 = activity.findViewById(IdIds.select_item_tutorial_7);
		tutorialStep8 = activity.findViewById(IdIds.select_item_tutorial_8);
		tutorialStep82 = activity.findViewById(IdIds.select_item_tutorial_8_2);
		tutorialStep83 = activity.findViewById(IdIds.select_item_tutorial_8_3);
		tutorialStep9 = activity.findViewById(IdIds.select_item_tutorial_9);
		// Guide progress 301 starts the full tutorial with the defence icon shown on the
		// initiative category; 302 shows only the final "next" step.
		if (PlayerInfo.getInfo().mGuideProgress == 301) {
			categories[1].iconView.setBackgroundResource(DrawableIds.game_item_defense);
			startTutorial();
		} else if (PlayerInfo.getInfo().mGuideProgress == 302) {
			tutorialNextBg.setVisibility(View.VISIBLE);
			tutorialStep9.setVisibility(View.VISIBLE);
			tutorialStep9.startAnimation(AnimationUtils.loadAnimation(activity, AnimRes.guide_tran_anim_anger));
		}

		super.onCreate();
	}

	@Override
	protected void onPreCreate(boolean isEnterAnimDone) {
		// Starts the rider animation before the page's entry animation completes.
		startMotoAnim();
	}

	@Override
	protected void onResume() {
		// Allows hint dialogs once the page is resumed.
		mEnableHintDialog = true;
	}

	@Override
	protected void onUpdate(long deltaMs) {

		super.onUpdate(deltaMs);

	}

	@Override
	protected void onDestroy() {
		// Releases the craft dialog, all car mounts and carInfo, marks the model data dirty to
		// stop the animation, then resets the shared holders and panels so the next instance can
		// rebind them; equipedItems is left untouched.
		if (null != craftDialog) {
			if (craftDialog.isShowing()) {
				craftDialog.dismiss();
			}
			craftDialog = null;
		}
		MainActivity activity = (MainActivity) GameInterface.getInstance().getMainActivity();
		CarMountManager.getInstance().clearModels(activity.m3DRenderer);
		CarMountManager.getInstance().release();
		carInfo = null;
		onDataDirty(true);
		if (categories != null) {
			for (int i = 0; i < categories.length; i++) {
				if (categories[i] != null) {
					categories[i].reset();
				}
			}
		}
		if (itemViews != null) {
			for (int i = 0; i < itemViews.length; i++) {
				if (itemViews[i] != null) {
					itemViews[i].clearViews();
				}
			}
		}
		detailLayout = null;
		tonyButton = null;
		buttonLayout = null;

		super.onDestroy();
	}

	@Override
	protected void onDataDirty(boolean dirty) {
		MainActivity activity = (MainActivity) GameInterface.getInstance().getMainActivity();
		// Acts only when the flag actually changes: dirty stops the renderer and clears the
		// animation, and clean restarts the "jiasu" animation between a stop and a start of the
		// renderer.
		if (SelectItem_2.mMotoDirty != dirty) {
			SelectItem_2.mMotoDirty = dirty;

			if (SelectItem_2.mMotoDirty) {
				mAnimation = null;
				activity.m3DRenderer.stop();
				activity.getAnimeChannel().clear();
				activity.m3DRenderer.start();


			} else {
				Object3D object3d = activity.getM3DPersonModel();
				object3d.b(true);
				AnimeChannel channel = activity.getAnimeChannel();
				if (object3d != null && channel != null) {
					activity.m3DRenderer.stop();
					mAnimation = new ModelAnimation("jiasu", object3d, 1);
					channel.clear();
					channel.add(mAnimation);
					channel.prepare();
					channel.play();
					activity.m3DRenderer.start();
				}

			}
		}
	}

	/**
	 * 物品类别（武器，主动，被动）
	 */
	enum EItemCategory {
	    /**
	     * Declaration order matches the categories indices 0..2 filled in initCategories.
	     */
	    EWeapon,
	    EInitiative,
	    EPassive
	}

	/**
	 * 装备栏位
	 */
	enum EEquipedIndex {
	    /**
	     * Each value's ordinal indexes equipedItems; initiative comes first here even though
	     * weapon is first in the categories array.
	     */
	    EINITIATIVE,
	    EWEAPON,
	    EPASSIVE_0,
	    EPASSIVE_1,
	    EPASSIVE_2,
	    /**
	     * Not a real slot: its ordinal 5 sizes equipedItems and the itemInfos array in
	     * loadEquipedModels.
	     */
	    EMAX_EQUIPED
	}
}
