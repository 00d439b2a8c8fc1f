/*
 * Animation listener that makes its three ImageViews invisible when the animation ends; start and
 * repeat events are ignored.
 */
package com.mz.racing.view2d.selectcar;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

class HideImagesAnimListener implements Animation.AnimationListener {
	final SelectCar car;
	private final ImageView imageOne;
	private final ImageView imageTwo;
	private final ImageView imageThree;

	HideImagesAnimListener(SelectCar car, ImageView imageOne,
			ImageView imageTwo, ImageView imageThree) {
		this.car = car;
		this.imageOne = imageOne;
		this.imageTwo = imageTwo;
		this.imageThree = imageThree;
	}

	/**
	 * 动画结束事件
	 */
	public void onAnimationEnd(Animation animation) {
		// INVISIBLE rather than GONE, so the three images keep their space in the layout and
		// neighbouring views do not shift.
		imageOne.setVisibility(View.INVISIBLE);
		imageTwo.setVisibility(View.INVISIBLE);
		imageThree.setVisibility(View.INVISIBLE);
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
