/*
 * Animation listener that hides the HealthBarView's current pickup layout when the fade-out ends;
 * the start and repeat callbacks are empty.
 */
package com.mz.racing.view2d.game;

import android.view.View;
import android.view.animation.Animation;

class PickItemHideListener implements Animation.AnimationListener {

	final HealthBarView mOwner;

	PickItemHideListener(HealthBarView owner) {
		mOwner = owner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// mActiveLayout is read when the animation ends, not captured when it started.
		mOwner.mActiveLayout.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
