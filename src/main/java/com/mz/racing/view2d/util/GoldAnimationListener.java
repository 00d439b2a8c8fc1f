package com.mz.racing.view2d.util;

import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Star shine: the start animation is followed by the end animation, and that by the start again.
 */
class GoldAnimationListener implements Animation.AnimationListener {
	private final ImageView image;
	private Animation startAnim;
	private Animation endAnim;

	GoldAnimationListener(ImageView image) {
		this.image = image;
	}

	// isStart: the animation that runs first, else the one that follows it.
	void setAnimation(Animation animation, boolean isStart) {
		if (isStart) {
			startAnim = animation;
		} else {
			endAnim = animation;
			endAnim.setAnimationListener(this);
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		image.startAnimation(animation == startAnim ? endAnim : startAnim);
	}
}
