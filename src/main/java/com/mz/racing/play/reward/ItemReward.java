/*
 * Grants a count of one item type and describes it by the item's name and count. The description
 * template depends on whether Util treats the item as special.
 */
package com.mz.racing.play.reward;

import android.content.Context;

import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.data.ItemDefine;
import com.mz.racing.view2d.util.Util;

public class ItemReward extends Reward {
	protected EItemType itemType;
	protected int count;
	
	public ItemReward(EItemType itemType, int count) {
		this.itemType = itemType;
		this.count = count;
	}
	
	@Override
	public String getDescription() {
		ItemDefine define = GameInterface.getItemDefine(itemType);
		// Items with no definition return null, which VipLevel.getDescriptions drops from the
		// list.
		if(define != null) {
			String descFormat = Util.isSpecialItem(itemType) ? new String(itemCountAltFormat) : new String(
					itemCountFormat);
			return String.format(descFormat, define.getName(), this.count);
		} else {
			return null;
		}
	}
	
	@Override
	void grant(Context context) {
		// The third argument is 0 here, as it is in BundleReward.
		GameInterface.addItem(itemType, count, 0);
	}
}
