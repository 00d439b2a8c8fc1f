/*
 * Keeps the items a player carries in a HashMap keyed by item type, plus a cached array of the
 * map's values that lookups scan. The array is rebuilt lazily: each constructor sets mItemChanged,
 * and the first of isEnabled, isEnabledById, getItemNum or getItems to run rebuilds the array and
 * clears the flag. No method here changes the map after construction, so the flag is only set
 * once.
 */
package com.mz.racing.play.data;

import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.ItemManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 玩家携带的道具信息
 */
public class EquipItemInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/** 装备的道具 */
	public static class EquipItem implements Serializable {
		private static final long serialVersionUID = 1L;

		/** 道具类型 */
		public EItemType mType;
		/** 道具Id */
		public int mID;
		/** 道具数量 */
		public int mNum;
		/** 是否被激活 */
		public boolean mEnable;
		/** 隐藏*/
		public boolean mbHiden = false;

		/**
		 * The id comes from ItemManager and the count from GameInterface at construction time, so
		 * mNum does not follow later changes to the stored count; the item starts disabled.
		 */
		public EquipItem(EItemType type) {
			mType = type;
			mID = ItemManager.getItemId(mType);
			mNum = GameInterface.getItemCount(mType);
			mEnable = false;
		}

		public EquipItem(EItemType type, boolean enable) {
			mType = type;
			mID = ItemManager.getItemId(mType);
			mNum = GameInterface.getItemCount(mType);
			mEnable = enable;
		}
	}
	
	/** 道具列表 */
	private Map<EItemType, EquipItem> mItems = new HashMap<EItemType, EquipItem>();
	/**
	 * 道具数组缓存
	 */
	private EquipItem[] mItemsArray;
	/** 道具信息是否被改变 */
	private boolean mItemChanged;
	
	/**
	 * 构造函数
	 * 
	 * @param items
	 *            道具信息
	 */
	public EquipItemInfo(ArrayList<EquipItem> items) {
		// Items typed ENONE are dropped. For a repeated type the first item stays in the map and a
		// later one only copies its enable flag onto it, so a list of (SPEED, true) then (SPEED,
		// false) ends with a single disabled SPEED entry.
		for (EquipItem item : items) {
			if(item.mType == EItemType.ENONE)
				continue;
			
			if (!mItems.containsKey(item.mType)) {
				mItems.put(item.mType, item);
			} else {
				mItems.get(item.mType).mEnable = item.mEnable;
			}
		}
		// Forces the first lookup to build mItemsArray from the map.
		mItemChanged = true;
	}	

	/**
	 * 构造函数
	 */
	public EquipItemInfo() {
		mItemChanged = true;
	}

	/**
	 * 根据ID获得道具槽类型
	 * @param id 道具ID
	 * @return 防守道具为3，isClawType道具为4，其余为2
	 */
	public static int getItemSlotType(int id) {
		EItemType type = ItemManager.getItemType(id);
		// The defense check comes first, so a type that passes both checks gets 3; a type that is
		// neither gets 2.
		return ItemManager.isDefenseType(type) ? 3 : ( ItemManager.isClawType(type) ? 4 : 2);
	}

	/**
	 * 道具是否激活
	 * 
	 * @param type
	 *            道具种类编号
	 * @return 是否激活
	 */
	public boolean isEnabled(EItemType type) {
		boolean enabled = false;
		if(mItemChanged) {
			mItemsArray = mItems.values().toArray(new EquipItem[mItems.size()]);
			mItemChanged = false;
		}
		
		// Linear scan; a type with no entry gives false rather than an error.
		for (int i = 0; i < mItemsArray.length; i++) {
			if (mItemsArray[i] != null && mItemsArray[i].mType == type) {
				enabled = mItemsArray[i].mEnable;
				break;
			}
		}

		return enabled;
	}
	
	/**
	 * 返回道具信息
	 */
	public EquipItem[] getItems() {
		EquipItem[] items;
		if(mItems != null && mItems.size()!=0) {
			// With an empty map this returns null, not an empty array. The array is reused when
			// its length already matches the map size and is refilled only while mItemChanged is
			// set.
			if(mItemsArray==null || mItemsArray.length != mItems.size()) {
				mItemsArray = new EquipItem[mItems.size()];
			}
			if(mItemChanged) {
				mItems.values().toArray(mItemsArray);
				mItemChanged = false;
			}
			items = mItemsArray;
		} else {
			items = null;
		}
		return items;
	}

	/**
	 * 道具数量
	 * 
	 * @param id
	 *            道具ID
	 * @return 道具数量
	 */
	public int getItemNum(int id) {
		if(mItemChanged) {
			mItemsArray = mItems.values().toArray(new EquipItem[mItems.size()]);
			mItemChanged = false;
		}
		
		for(int i=0; i<mItemsArray.length; ++i) {
			if(mItemsArray[i]!=null && mItemsArray[i].mID == id)
				return mItemsArray[i].mNum;
		}
		
		// Unlike isEnabledById, an id with no entry here is an error rather than a default value.
		throw new RuntimeException("错误的道具类型: "+id);

	}

	/**
	 * 通过 道具id 判断道具是否激活
	 * @param itemId 道具ID
	 * @return  是否激活
	 */
	public boolean isEnabledById(int itemId) {
		boolean enabled = false;
		if(mItemChanged) {
			mItemsArray = mItems.values().toArray(new EquipItem[mItems.size()]);
			mItemChanged = false;
		}
		
		// Same scan as isEnabled but matching on mID; an unknown id gives false.
		for (int i = 0; i < mItemsArray.length; i++) {
			if (mItemsArray[i] != null && mItemsArray[i].mID == itemId) {
				enabled = mItemsArray[i].mEnable;
				break;
			}
		}

		return enabled;
	}

}
