/*
 * Replays its stored animation on its stored ImageView whenever the animation it listens to ends;
 * the repeat and start events are ignored.
 */
package com.mz.racing.view2d.selectcar;

import android.view.animation.Animation;
import android.widget.ImageView;

class AnimationRestartListener implements Animation.AnimationListener {
	final SelectCar car;
	private final ImageView view;
	private final Animation animation;

	AnimationRestartListener(SelectCar car, ImageView view,
			Animation animation) {
		this.car = car;
		this.view = view;
		this.animation = animation;
	}

	/**
	 * 动画结束事件
	 */
	public void onAnimationEnd(Animation animation) {
		// Without a view there is nothing to restart, so the chain stops here.
		if (view != null) {
			view.startAnimation(this.animation);
		}
	}

	/**
	 * 动画重新播放事件
	 */
	public void onAnimationRepeat(Animation animation) {
	}

	/**
	 * 动画开始播放事件
	 */
	public void onAnimationStart(Animation animation) {
	}
}
