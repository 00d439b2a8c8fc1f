/*
 * Runnable, posted by TimePanel.startBreakAnimation 1200 ms after it shows the effect, that stops
 * and hides both breakground views and hides the shown text view.
 */
package com.mz.racing.view2d.game;

import android.view.View;

class BreakgroundResetTask implements Runnable {

	final TimePanel mOwner;

	BreakgroundResetTask(TimePanel owner) {
		mOwner = owner;
	}

	@Override
	public void run() {
		//重置breakground状态
		for (int i = 0; i < 2; i++) {
			mOwner.mBreakgroundViews[i].clearAnimation();
			mOwner.mBreakgroundViews[i].setVisibility(View.INVISIBLE);
		}
		//重置text状态
		mOwner.mShowTextView.setVisibility(View.INVISIBLE);
	}
}
