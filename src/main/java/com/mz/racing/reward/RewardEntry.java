/*
 * Pairs a reward item id with its count, both fixed at construction, together with the helper that
 * created it.
 */
package com.mz.racing.reward;

/**
 * 单个奖励实体
 * 
 */
class RewardEntry {
	private int itemId;
	private int count;

	final RewardHelper owner;

	public RewardEntry(RewardHelper helper, int itemId, int count) {
		this.owner = helper;
		this.itemId = itemId;
		this.count = count;
	}

	public int getItemId() {
		return itemId;
	}

	public int getCount() {
		return count;
	}
}
