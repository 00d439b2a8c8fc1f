/*
 * Restarts a stored animation on a stored ImageView each time the animation it listens to ends, so
 * the view keeps animating in a loop.
 */
package com.mz.racing.view2d.selectcar;

import android.view.animation.Animation;
import android.widget.ImageView;

class AnimationLoopListener implements Animation.AnimationListener {
	final SelectCar car;
	private final ImageView view;
	private final Animation animation;

	AnimationLoopListener(SelectCar car, ImageView view,
			Animation animation) {
		this.car = car;
		this.view = view;
		this.animation = animation;
	}

	/**
	 * 动画结束事件
	 */
	public void onAnimationEnd(Animation animation) {
		// A null view turns the end event into a no-op, which ends the loop.
		if (this.view != null) {
			// 开始下一轮动画
			this.view.startAnimation(this.animation);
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
