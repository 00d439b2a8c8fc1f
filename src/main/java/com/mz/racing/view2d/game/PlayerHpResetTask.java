/*
 * Runnable that sets the BossFightView's playerHpBack width to playerHpMaxWidth and then zeroes
 * playerHpMaxWidth.
 */
package com.mz.racing.view2d.game;

class PlayerHpResetTask implements Runnable {

	final BossFightView mOwner;

	PlayerHpResetTask(BossFightView owner) {
		mOwner = owner;
	}

	@Override
	public void run() {
		mOwner.playerHpBack.getLayoutParams().width = mOwner.playerHpMaxWidth;
		mOwner.playerHpMaxWidth = 0;
	}
}
