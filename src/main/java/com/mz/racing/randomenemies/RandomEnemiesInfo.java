package com.mz.racing.randomenemies;

import java.io.Serializable;

/**
 * One reward of a random-enemy challenge: the reward id (the pool's index), how many are given,
 * the item name and its icon. It is saved with the player's maps.
 */
public class RandomEnemiesInfo implements Serializable
{
	private int mRewardIndex;
	private int mRewardCount;
	private String mItemName;
	private int mIconResId;

	public RandomEnemiesInfo(int rewardIndex, int rewardCount, String itemName, int iconResId)
	{
		this.mRewardIndex = rewardIndex;
		this.mRewardCount = rewardCount;
		this.mItemName = itemName;
		this.mIconResId = iconResId;
	}

	public int getRewardIndex()
	{
		return this.mRewardIndex;
	}

	public int getRewardCount()
	{
		return this.mRewardCount;
	}

	public int getIconResId()
	{
		return this.mIconResId;
	}
}
