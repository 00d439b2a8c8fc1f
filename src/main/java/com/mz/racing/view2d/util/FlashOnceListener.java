/*
 * Animation listener that starts an endless flash on its image view once the animation it watches
 * ends. The flash is loaded from the flash resource and set to repeat without end, running forward
 * and then backward. The view field is package-visible so that VisibilityAnimationListener can
 * check it before the flash starts.
 */
package com.mz.racing.view2d.util;

import android.app.Activity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.mz.res.R;

/**
 * After the first flash the view keeps flashing.
 */
class FlashOnceListener implements Animation.AnimationListener {
	final ImageView view;
	private final Activity activity;

	FlashOnceListener(ImageView view, Activity activity) {
		this.view = view;
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		Animation flash = AnimationUtils.loadAnimation(activity, R.anim.task_instruction_flash);
		// With INFINITE and REVERSE together the flash runs back and forth without end, instead of
		// jumping back to its first frame after each pass.
		flash.setRepeatCount(Animation.INFINITE);
		flash.setRepeatMode(Animation.REVERSE);
		view.startAnimation(flash);
	}
}
