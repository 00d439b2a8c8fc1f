package com.mz.racing.view2d.game;

import android.view.animation.Animation;

/**
 * When the player's VS card has slid in, it starts shaking until animateVsPhase stops it.
 */
class SlideLeftListener implements Animation.AnimationListener {

	final BossFightView mOwner;

	SlideLeftListener(BossFightView owner) {
		mOwner = owner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (mOwner.shakeXPositiveAnim != null) {
			mOwner.blueVsLayout.startAnimation(mOwner.shakeXPositiveAnim);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
