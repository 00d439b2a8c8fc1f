package com.mz.racing.view2d.util;

import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Keeps a light shining: its animation starts again each time it ends, unless it was set to run once.
 */
class PoliceShineListener implements Animation.AnimationListener {
	private final ImageView light;
	private Animation animation;
	private boolean once;

	PoliceShineListener(ImageView light) {
		this.light = light;
	}

	void setAnimation(Animation animation, boolean once) {
		this.animation = animation;
		this.once = once;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (!once) {
			light.startAnimation(this.animation);
		}
	}
}
