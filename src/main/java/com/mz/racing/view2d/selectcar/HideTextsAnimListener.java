/*
 * Animation listener that makes its three TextViews invisible when the animation ends; start and
 * repeat events are ignored.
 */
package com.mz.racing.view2d.selectcar;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

class HideTextsAnimListener implements Animation.AnimationListener {
	final SelectCar car;
	private final TextView textOne;
	private final TextView textTwo;
	private final TextView textThree;

	HideTextsAnimListener(SelectCar car, TextView textOne,
			TextView textTwo, TextView textThree) {
		this.car = car;
		this.textOne = textOne;
		this.textTwo = textTwo;
		this.textThree = textThree;
	}

	/**
	 * 动画结束事件
	 */
	public void onAnimationEnd(Animation animation) {
		// INVISIBLE rather than GONE, so the three texts keep their space in the layout and
		// neighbouring views do not shift.
		textOne.setVisibility(View.INVISIBLE);
		textTwo.setVisibility(View.INVISIBLE);
		textThree.setVisibility(View.INVISIBLE);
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
