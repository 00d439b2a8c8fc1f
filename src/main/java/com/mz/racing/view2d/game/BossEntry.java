/*
 * Holds one entry for a BossFightView: a type string stored as mName, an item id and a count.
 */
package com.mz.racing.view2d.game;

class BossEntry {

	final BossFightView mOwner;
	String mName;
	int mItemId;
	int mCount;

	public BossEntry(BossFightView owner, String type, int id, int count) {
		mOwner = owner;
		mName = type;
		mItemId = id;
		mCount = count;
	}
}
