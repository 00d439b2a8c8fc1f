/*
 * Drives the in-race item bar, which has an equip slot for defense-kind items, a weapon slot for
 * claw-kind items and a pickup slot for items collected during the race. The constructor reads the
 * player's item list, then finds the views and picks slot icons, attaches the click listeners,
 * hides the slots and shows the stock count, in that order. Taps on the equip and weapon slots
 * come back through onItemClicked, which checks the readiness flags kept by updateCooldown and the
 * stock before it tells GameLauncher to use one item. onPickupItem fills the pickup slot, and
 * PickupClickListener empties it by calling stopItem and resetting pickupType.
 */
package com.mz.racing.view2d.game;

import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mz.b.text.AnimRes;
import com.mz.b.text.DrawableIds;
import com.mz.b.text.IdIds;
import com.mz.gui.customview.ImageView2;
import com.mz.gui.customview.RelativeLayout2;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.data.EquipItemInfo;
import com.mz.racing.play.data.GameDataManager;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.ItemManager;
import com.mz.racing.play.item.ItemUse;
import com.mz.racing.play.item.data.ItemDefine;
import com.mz.racing.util.GameLauncher;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;

class ItemBar {
	/**
	 * Icons are ordered defense, thunder, micro air vehicle, and initViews picks an index by
	 * matching the entry's mType; weaponItemIcons likewise follows claw, cobweb, crossbow.
	 */
	protected static final int[] equipItemIcons = new int[] { DrawableIds.game_item_defense,
		DrawableIds.game_item_thunder , DrawableIds.game_item_mav};
	protected static final int[] weaponItemIcons = new int[] {
		DrawableIds.game_weapon_claw, DrawableIds.game_weapon_cobweb, DrawableIds.game_weapon_crossbow };

	View root;
	protected ImageView equipImage;
	protected ImageView weaponImage;
	protected RelativeLayout pickupLayout;
	protected View pickupCooldown;
	protected TextView countText;

	/**
	 * Drawable levels for a ClipDrawable run from 0 (nothing drawn) to 10000 (fully drawn), so
	 * this is the top of the overlay's range.
	 */
	private final int fullCooldown = 10000;
	
	/**
	 * These stay ENONE until bindListeners or updateCooldown assigns equipType and weaponType, and
	 * until onPickupItem assigns pickupType; PickupClickListener writes pickupType back to ENONE.
	 */
	protected EItemType equipType = EItemType.ENONE;
	protected EItemType weaponType = EItemType.ENONE;
	protected EItemType pickupType = EItemType.ENONE;

	/**
	 * Cleared by updateCooldown while a cooldown is running and set again once it reaches 100;
	 * isReady reads only equipReady and weaponReady.
	 */
	private boolean equipReady = true;
	private boolean pickupReady = true;
	private boolean weaponReady = true;
	
	/**
	 * Evaluated once when the bar is built, and true while the guide progress is at most 1; the
	 * first ready click clears it.
	 */
	private boolean showGuide = PlayerInfo.getInstance().mGuideProgress<=1;
	

	private EquipItemInfo.EquipItem[] equipItems;

	/**
	 * equipItems must be loaded before initViews and bindListeners, because both walk it, and
	 * bindListeners needs the views that initViews found.
	 */
	ItemBar(View root) {
		this.root = root;
		equipItems = GameDataManager.getInstance().getPlayerData().getItemInfo().getItems();
		initViews();
		bindListeners();
		setVisible(false);
		refreshCounts();
	}

	/**
	 * A count of zero or less counts as no stock, so onItemClicked sends nothing.
	 */
	private boolean hasStock(EItemType type) {
		int count = GameInterface.getItemCount(type);
		return count > 0;
	}

	/**
	 * Any type that is neither a defense nor a claw type returns false, so onItemClicked ignores
	 * it.
	 */
	private boolean isReady(EItemType type) {
		if (ItemManager.isDefenseType(type)) {
			return equipReady;
		} else if (ItemManager.isClawType(type)) {
			return weaponReady;
		}
		return false;
	}

	/**
	 * A count of 1 tells the launcher to consume one item; the player state is then saved through
	 * Init.save with the race activity.
	 */
	private void useItem(EItemType type) {
		RaceActivity activity = GameInterface.getInstance().getRaceActivity();
		ItemUse itemUse = new ItemUse();
		itemUse.itemId = ItemManager.getItemId(type);
		itemUse.count = 1;
		GameLauncher.notifyItem(itemUse);

		Init.save(activity);
	}

	/**
	 * A count of 0 reports the item without consuming it; PickupClickListener calls this when the
	 * pickup slot is dismissed.
	 */
	final void stopItem(EItemType type) {
		ItemUse itemUse = new ItemUse();
		itemUse.itemId = ItemManager.getItemId(type);
		itemUse.count = 0;
		GameLauncher.notifyItem(itemUse);
	}

	/**
	 * If several enabled, non-hidden entries are of the same kind, each later one overwrites the
	 * slot type and listener, so the last entry wins. Android's setOnClickListener makes a view
	 * clickable, so the slots are set unclickable straight after, until setVisible(true) or enable
	 * turns them on.
	 */
	private void bindListeners() {
		for (int i = 0; i < equipItems.length; i++) {
			if (equipItems[i].mEnable) {
				EItemType property = (ItemManager.getItemType(equipItems[i].mID));
				if (!equipItems[i].mbHiden&&ItemManager.isDefenseType(property)) {
					equipType = property;
					equipImage.setOnClickListener(new EquipClickListener(this,equipType));
					equipImage.setClickable(false);
				} else if (!equipItems[i].mbHiden&&ItemManager.isClawType(property)) {
					weaponType = property;
					weaponImage.setOnClickListener(new WeaponClickListener(this,weaponType));
					weaponImage.setClickable(false);
				}
			}
		}
		pickupLayout.setOnClickListener(new PickupClickListener(this));
		root.findViewById(IdIds.energy_btn).setOnClickListener(new EnergyClickListener(this));
	}

	/**
	 * The slot is chosen from the type looked up by mID, but the icon is chosen from mType; an
	 * entry whose mType is none of the three listed keeps its current background.
	 */
	private void initViews() {
		equipImage = (ImageView) root.findViewById(IdIds.eqiup_item);
		weaponImage = (ImageView) root.findViewById(IdIds.weapon_item);
		pickupLayout = (RelativeLayout) root.findViewById(IdIds.pickup_item);
		pickupCooldown = pickupLayout.findViewById(IdIds.item_cooldown);
		for (int i = 0; i < equipItems.length; i++) {
			if (equipItems[i].mEnable) {
				EItemType property = (ItemManager
						.getItemType(equipItems[i].mID));
				 if (!equipItems[i].mbHiden&&ItemManager.isDefenseType(property)) {
					if (equipItems[i].mType == EItemType.EDEFENSE) {
						equipImage.setBackgroundResource(equipItemIcons[0]);
					} else if (equipItems[i].mType == EItemType.ETHUNDER ) {
						equipImage.setBackgroundResource(equipItemIcons[1]);
					} else if (equipItems[i].mType == EItemType.EMICRO_AIR_VEHICLE) {
						equipImage.setBackgroundResource(equipItemIcons[2]);
					}
				} 
				if (!equipItems[i].mbHiden&&ItemManager.isClawType(property)) {
						if (equipItems[i].mType == EItemType.ECLAW) {
							weaponImage.setBackgroundResource(weaponItemIcons[0]);
						} else if (equipItems[i].mType == EItemType.ECOBWEB) {
							weaponImage.setBackgroundResource(weaponItemIcons[1]);
						} else if (equipItems[i].mType == EItemType.ECROSSBOW) {
							weaponImage.setBackgroundResource(weaponItemIcons[2]);
						}
					
				}
			}
		}
	}

	void reset() {
	}

	/**
	 * Looks up the item type from its id and writes that type's current count into the equip count
	 * text, whatever kind the item is.
	 */
	public void updateCount(int itemId) {
		countText = (TextView) root.findViewById(IdIds.eqiup_count);
		EItemType itemType = ItemManager.getItemType(itemId);
		countText.setText(GameInterface.getItemCount(itemType) +"");

	}
	/**
	 * For example, cooldown 50 gives level (1 - 0.5) * 10000 = 5000, so half of the overlay is
	 * drawn, and cooldown 100 gives level 0. A cooldown of 0 skips both branches, so nothing
	 * changes.
	 */
	void updateCooldown(int itemId, int cooldown) {
		// cooldown is a percentage; the clip level runs from 0 to fullCooldown
		final int level = (int) ((1 - 0.01f * cooldown) * fullCooldown);

		EItemType type = ItemManager.getItemType(itemId);
		// If bindListeners found no defense item, the first enabled defense type that reports a
		// cooldown is adopted as the equip type.
		if (ItemManager.isDefenseType(type)&&equipType == EItemType.ENONE) {
			if(GameDataManager.getInstance().getPlayerData().getItemInfo().isEnabled(type)){
				equipType = type;
			}
		}
		// Cooldowns for defense types also drive the pickup slot when the picked-up item is of the
		// same type, so one report can update both overlays.
		if (ItemManager.isDefenseType(type) && cooldown != 0) {
				// The overlay is shown first and hidden again at 100 or more, which also restores
				// equipReady.
				if(equipType==type){
					ImageView view = (ImageView) root.findViewById(IdIds.eqiup_item_cooldown);
					if(view!=null){
						view.setVisibility(View.VISIBLE);
						Drawable draw = view.getBackground();
						((ClipDrawable) draw).setLevel(level);
						equipReady = false;
						if (cooldown >= 100) {
							equipReady = true;
							view.setVisibility(View.INVISIBLE);
						}
					}
				}
				if(pickupType==type){
					// Once the pickup guide has been completed the regular pickup overlay is
					// updated; until then the guide's copy of the slot gets the overlay instead.
					if(PlayerInfo.getInstance().mGuideProgress_PickupItem){
						if (pickupCooldown != null) {
							if (cooldown >= 100) {
								pickupCooldown.setVisibility(View.INVISIBLE);
								pickupLayout.setClickable(true);
								pickupReady = true;
							} else {
								Drawable draw = pickupCooldown.getBackground();
								((ClipDrawable) draw).setLevel(level);
								pickupCooldown.setVisibility(View.VISIBLE);
								pickupLayout.setClickable(false);
								pickupReady = false;
							}
						}
					}else{
						View relay = root.findViewById(IdIds.guide_pickup_item);
						View imageView= relay.findViewById(IdIds.guide_item_cooldown);
						if (imageView != null) {
							if (cooldown >= 100) {
								imageView.setVisibility(View.INVISIBLE);
								relay.setClickable(true);
							} else {
								Drawable draw = imageView.getBackground();
								((ClipDrawable) draw).setLevel(level);
								imageView.setVisibility(View.VISIBLE);
								relay.setClickable(false);
							}
						}
					}
				}
		} else if (ItemManager.isClawType(type) && cooldown != 0) {
				ImageView view = (ImageView) root.findViewById(IdIds.weapon_item_cooldown);
				if(view!=null){
					view.setVisibility(View.VISIBLE);
					Drawable draw = view.getBackground();
					((ClipDrawable) draw).setLevel(level);
					weaponReady = false;
					if (cooldown >= 100) {
						weaponReady = true;
						view.setVisibility(View.INVISIBLE);
					}
				}
		}
	}

	/**
	 * A ready click clears showGuide even when there is no stock and nothing is used.
	 */
	public void onItemClicked(EItemType itemType) {
		if (isReady(itemType)) {
			if (hasStock(itemType)) {
				useItem(itemType);
			}
			if(showGuide){
				showGuide = false;
			}
		}
	}

	/**
	 * Re-reads the item list, and only slots that have an enabled item of the matching kind are
	 * toggled; the others keep their current visibility and clickability.
	 */
	void setVisible(boolean visible) {
		equipItems = GameDataManager.getInstance().getPlayerData().getItemInfo().getItems();
		for (int i = 0; i < equipItems.length; i++) {
			if (equipItems[i].mEnable) {
				EItemType property =(ItemManager.getItemType(equipItems[i].mID)) ;
				if (ItemManager.isDefenseType(property)) {
					root.findViewById(IdIds.eqiup_item).setVisibility(visible? View.VISIBLE	: View.INVISIBLE);
					root.findViewById(IdIds.eqiup_item).setClickable(visible);
				}
				if (ItemManager.isClawType(property)) {
					root.findViewById(IdIds.weapon_item).setVisibility(visible? View.VISIBLE	: View.INVISIBLE);
					root.findViewById(IdIds.weapon_item).setClickable(visible);
				}
			}
		}

	}

	/**
	 * Paired with enable; both switch all three slots together.
	 */
	void disable() {
		equipImage.setEnabled(false);
		equipImage.setClickable(false);
		
		weaponImage.setEnabled(false);
		weaponImage.setClickable(false);
		
		pickupLayout.setEnabled(false);
		pickupLayout.setClickable(false);
	}

	/**
	 * An unknown id gives ENONE. Only thunder, defense and micro air vehicle items fill the slot;
	 * any other type resets pickupType and leaves the layout as it was.
	 */
	public void onPickupItem(final int itemId) {
		final RaceActivity activity = GameInterface.getInstance().getRaceActivity();
		boolean staus = false;
		ItemDefine tip = GameInterface.getItemDefineById(itemId);
		if(tip!=null){
			pickupType=tip.getType();
		}else{
			pickupType = EItemType.ENONE;
		}
		switch (pickupType) {
		case ETHUNDER:
			pickupLayout.findViewById(IdIds.pickup_item_img)
					.setBackgroundResource(DrawableIds.game_item_thunder);
			staus = true;
			break;
		case EDEFENSE:
			pickupLayout.findViewById(IdIds.pickup_item_img)
					.setBackgroundResource(DrawableIds.game_item_defense);
			staus =true;
			break;
		case EMICRO_AIR_VEHICLE:
			pickupLayout.findViewById(IdIds.pickup_item_img)
			.setBackgroundResource(DrawableIds.game_item_mav);
			staus = true;
			break;
		}
		if (staus) {
			pickupLayout.setVisibility(View.VISIBLE);
			pickupLayout.setClickable(true);
			pickupLayout.findViewById(IdIds.pickup_item_light).startAnimation(
					AnimationUtils.loadAnimation(activity, AnimRes.rotate_left));
			//开启新手指导
			if(!PlayerInfo.getInstance().mGuideProgress_PickupItem){
				showPickupGuide();
				// The guide runs only until the pickup guide progress flag is set; showPickupGuide
				// reads pickupType, so it must follow the switch above.
				root.findViewById(IdIds.guide_pickup_item).setClickable(true);;
			}
		}else{
			pickupType=EItemType.ENONE;
		}
	}

	/**
	 * Makes the slots clickable even during a cooldown; onItemClicked still checks readiness
	 * before using an item.
	 */
	void enable() {
		equipImage.setEnabled(true);
		equipImage.setClickable(true);
		
		weaponImage.setEnabled(true);
		weaponImage.setClickable(true);
		
		pickupLayout.setEnabled(true);
		pickupLayout.setClickable(true);
	}
	/**
	 * The guide fields stay null until showPickupGuide has run once, hence the checks.
	 */
	public void hide() {
		pickupLayout.setVisibility(View.INVISIBLE);
		if(guideItemLayout!=null){
			guideItemLayout.setVisibility(View.INVISIBLE);
		}
		if(guideAnimLayout!=null){
			guideAnimLayout.setVisibility(View.INVISIBLE);
		}
		if(guideItemAnim!=null){
			guideItemAnim.clearAnimation();
		}
	}
	/**
	 * The text ends up showing mNum of the last enabled defense-kind entry whose mType is one of
	 * the three listed; if no entry matches, the text is left unchanged.
	 */
	public void refreshCounts() {
		countText = (TextView) root.findViewById(IdIds.eqiup_count);
		equipItems = GameDataManager.getInstance().getPlayerData().getItemInfo().getItems();
		for (int i = 0; i < equipItems.length; i++) {
			if (equipItems[i].mEnable) {
				EItemType property =(ItemManager.getItemType(equipItems[i].mID)) ;
				if (ItemManager.isDefenseType(property)) {
					if(equipItems[i].mType == EItemType.EDEFENSE
							||equipItems[i].mType == EItemType.ETHUNDER
							||equipItems[i].mType == EItemType.EMICRO_AIR_VEHICLE){
						countText.setText(equipItems[i].mNum +"");	
					}
				} 
			}
		}
	}
	public EItemType getEquipType() {
		return equipType;
	}
	/**
	 * Takes the same path as a tap on the equip slot, including the readiness and stock checks.
	 */
	public void useEquip(){
		onItemClicked(equipType);
	}
	
	/**
	 * Set by showPickupGuide and read by hide.
	 */
	private RelativeLayout2 guideItemLayout;
	private RelativeLayout2 guideAnimLayout;
	private ImageView2 guideItemAnim;
	/**
	 * Shows the guide layouts with the picked-up item's icon and starts the guide animation; the
	 * guide slot's click handler is attached here.
	 */
	protected void showPickupGuide() {
		RaceActivity activity = GameInterface.getInstance().getRaceActivity();
		guideItemLayout = (RelativeLayout2) root.findViewById(IdIds.guide_pickup_item);
		guideItemLayout.setVisibility(View.VISIBLE);
		guideAnimLayout = (RelativeLayout2) root.findViewById(IdIds.guide_pickup_anim);
		guideAnimLayout.setVisibility(View.VISIBLE);
		guideItemAnim = (ImageView2) root.findViewById(IdIds.guide_pickup_item_anim);
		guideItemAnim.setVisibility(View.VISIBLE);
		switch (pickupType) {
		case ETHUNDER:
			root.findViewById(IdIds.guide_pickup_item_img).setBackgroundResource(DrawableIds.game_item_thunder);
			break;
		case EDEFENSE:
			root.findViewById(IdIds.guide_pickup_item_img).setBackgroundResource(DrawableIds.game_item_defense);
			break;
		case EMICRO_AIR_VEHICLE:
			root.findViewById(IdIds.guide_pickup_item_img).setBackgroundResource(DrawableIds.game_item_mav);
			break;
		}
		root.findViewById(IdIds.guide_pickup_item_anim).startAnimation(AnimationUtils.loadAnimation(activity, AnimRes.guide_tran_anim));
		root.findViewById(IdIds.guide_pickup_item).setOnClickListener(new PickupGuideClickListener(this));
	}
}
