package com.mz.racing.view2d.game;

/**
 * Restores the bossHpBack width from bossHpMaxWidth, then zeroes that field, as PlayerHpResetTask
 * does for the player's bar.
 */
class BossHpResetTask implements Runnable {

	final BossFightView mOwner;

	BossHpResetTask(BossFightView owner) {
		mOwner = owner;
	}

	@Override
	public void run() {
		mOwner.bossHpBack.getLayoutParams().width = mOwner.bossHpMaxWidth;
		mOwner.bossHpMaxWidth = 0;
	}
}
