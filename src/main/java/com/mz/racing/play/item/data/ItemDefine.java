/*
 * Serializable record of one item type for the player: type, lock flag, count and price. Count and
 * price are stored in the form PlayerInfo.mask produces and passed through mask again when read.
 * Icons come from two parallel tables indexed by the type's ordinal. copy duplicates the stored
 * values directly, so nothing is masked twice.
 */
package com.mz.racing.play.item.data;

import com.mz.b.text.DrawableIds;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.view2d.init2d.PlayerInfo;

import java.io.Serializable;

public class ItemDefine implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Indexed by EItemType ordinal, so entry order must follow the enum. Both tables hold 31
	 * entries, and an ordinal of 31 or more throws ArrayIndexOutOfBoundsException.
	 */
	private static final transient int[] SMALL_ICON_RES = {
		DrawableIds.game_item_thunder_s,
		DrawableIds.game_item_thunder_s,
		DrawableIds.game_item_thunder_s,
		DrawableIds.game_item_thunder_s,
		DrawableIds.game_item_mav_s,
		DrawableIds.game_item_defense_s,
		DrawableIds.game_weapon_crossbow_s,
		DrawableIds.game_weapon_claw_s,
		DrawableIds.game_weapon_cobweb_s,
		DrawableIds.game_item_gear_s,
		DrawableIds.game_item_armor_s,
		DrawableIds.game_item_nitrogen_intensify_s,
		
		DrawableIds.game_item_thunder_s,
		DrawableIds.game_item_thunder_s,
		DrawableIds.game_item_thunder_s,
		
		DrawableIds.game_item_gold_tickct_s,
		DrawableIds.game_card_item_keep_s,
		
		DrawableIds.game_weapon_crossbow_fg_s,
		DrawableIds.game_weapon_crossbow_fg_s,
		DrawableIds.game_weapon_cobweb_fg_s,
		
		DrawableIds.game_card_rent_a_small,
		DrawableIds.game_card_rent_b_small,
		DrawableIds.game_card_rent_c_small,
		DrawableIds.game_card_rent_d_small,
		
		DrawableIds.game_card_moto_upgrade_a_small,
		DrawableIds.game_card_moto_upgrade_b_small,
		DrawableIds.game_card_moto_upgrade_c_small,
		DrawableIds.game_card_moto_upgrade_d_small,
		
		DrawableIds.game_card_hero_upgrade_cousin_s,
		DrawableIds.game_card_hero_upgrade_rose_s,
		DrawableIds.game_card_hero_upgrade_tony_s,
	
	};
	private static final transient int[] ICON_RES = {
		DrawableIds.game_item_thunder,
		DrawableIds.game_item_thunder,
		DrawableIds.game_item_thunder,
		DrawableIds.game_item_thunder,
		DrawableIds.game_item_mav,
		DrawableIds.game_item_defense,
		DrawableIds.game_weapon_crossbow,
		DrawableIds.game_weapon_claw,
		DrawableIds.game_weapon_cobweb,
		DrawableIds.game_item_gear,
		DrawableIds.game_item_armor_nor,
		DrawableIds.game_item_nitrogen_intensify,
		
		DrawableIds.game_item_thunder,
		DrawableIds.game_item_thunder,
		DrawableIds.game_item_thunder,
		
		DrawableIds.game_item_gold_tickct,
		DrawableIds.item_baohu_texture,
		
		DrawableIds.game_weapon_crossbow_fg,
		DrawableIds.game_weapon_crossbow_fg,
		DrawableIds.game_weapon_cobweb_fg,
		
		DrawableIds.game_card_rent_a,
		DrawableIds.game_card_rent_b,
		DrawableIds.game_card_rent_c,
		DrawableIds.game_card_rent_d,
		
		DrawableIds.game_card_moto_upgrade_a,
		DrawableIds.game_card_moto_upgrade_b,
		DrawableIds.game_card_moto_upgrade_c,
		DrawableIds.game_card_moto_upgrade_d,
		
		DrawableIds.game_card_hero_upgrade_cousin,
		DrawableIds.game_card_hero_upgrade_rose,
		DrawableIds.game_card_hero_upgrade_tony,
	};
	
	
	/**
	 * Serialized; name and price are transient, so after deserialization name is null and price is
	 * a raw 0 rather than the masked value the initializer stores.
	 */
	private EItemType mType = EItemType.ENONE;
    public transient String name;
    public boolean mLock = true;
    /**
     * Holds mask(count); getNumber unmasks it by applying mask again.
     */
    private int mNumber = PlayerInfo.mask(0);
    private transient int price = PlayerInfo.mask(0);
    
    /**
     * Copies the stored masked fields as they are, so the copy keeps the same encoding.
     */
    public ItemDefine copy() {
    	ItemDefine ret = new ItemDefine();
    	ret.mType = this.mType;
    	ret.mLock = this.mLock;
    	ret.mNumber = this.mNumber;
    	ret.name = this.name;
    	ret.price = this.price;
    	return ret;
    }
    
    public void setNumber(int number) {
		mNumber = PlayerInfo.mask(number);
	}

	public void setType(EItemType eType) {
		mType = eType;
	}

	public void setLock(boolean lock) {
		mLock = lock;
	}

    public int getSmallIconRes() {
    	return  SMALL_ICON_RES[mType.ordinal()];
    }
    
	public void setPrice(int price) {
		this.price = PlayerInfo.mask(price);
	}

	public int getIconRes() {
		return ICON_RES[mType.ordinal()];
	}

	/**
	 * Unmasks, adds, then re-masks: a stored mask(5) plus 3 reads back as 8.
	 */
	public void addNumber(int number) {
		mNumber = PlayerInfo.mask(PlayerInfo.mask(mNumber) + number);
	}
	
	public void onReset() {}
	
	@Override
	public Object clone() {
		return this.copy();
	}
	
	public int getNumber() {
		return PlayerInfo.mask(mNumber);
	}

	public EItemType getType() {
		return mType;
	}
    
    public String getName() {
    	return name;
    }
    
    public int getPrice() {
    	return PlayerInfo.mask(price);
	}
    
    @Override
	public String toString() {
		// Prints the stored masked number and price, not the getNumber and getPrice values.
		return mType + ", " + "lock:" + mLock + ", number:" + mNumber + ", price:" + price;
	}
}
