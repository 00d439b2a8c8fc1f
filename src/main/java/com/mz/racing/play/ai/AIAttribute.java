package com.mz.racing.play.ai;

import android.util.SparseIntArray;

/**
 * Npc的道具库存：道具id对应剩余数量
 */
public class AIAttribute
{
	private SparseIntArray itemCounts = new SparseIntArray();

	/**
	 * Adds delta to the count of the item; a count never drops below 0.
	 */
	public void changeItemCount(int itemId, int delta)
	{
		itemCounts.put(itemId, Math.max(0, itemCounts.get(itemId) + delta));
	}
}
