package com.mz.racing.view2d.game;

import android.view.animation.Animation;

/**
 * When the boss's VS card has slid in, it starts shaking until animateVsPhase stops it.
 */
class SlideRightListener implements Animation.AnimationListener {

	final BossFightView mOwner;

	SlideRightListener(BossFightView owner) {
		mOwner = owner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (mOwner.shakeXNegativeAnim != null) {
			mOwner.redVsLayout.startAnimation(mOwner.shakeXNegativeAnim);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
