/*
 * Runnable, posted one second after the escape side lights finish, that hides the TimePanel's
 * escape success title and clears its animation.
 */
package com.mz.racing.view2d.game;

import android.view.View;

class EscapeTitleHideTask implements Runnable {

	final PoliceEscapeListener mOwner;

	EscapeTitleHideTask(PoliceEscapeListener owner) {
		mOwner = owner;
	}

	@Override
	public void run() {
		mOwner.mOwner.mEscapeSuccessTitle.setVisibility(View.INVISIBLE);
		mOwner.mOwner.mEscapeSuccessTitle.clearAnimation();
	}
}
