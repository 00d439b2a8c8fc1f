package com.mz.racing.view2d.util;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.mz.res.R;

/**
 * After the first flash a view that is still shown keeps flashing; a hidden one stays still.
 */
class VisibilityAnimationListener implements Animation.AnimationListener {
	private final ImageView view;
	private final Activity activity;

	VisibilityAnimationListener(ImageView view, Activity activity) {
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
		if (view.getVisibility() == View.VISIBLE) {
			Animation flash = AnimationUtils.loadAnimation(activity, R.anim.task_instruction_flash);
			flash.setRepeatCount(Animation.INFINITE);
			flash.setRepeatMode(Animation.REVERSE);
			view.startAnimation(flash);
		}
	}
}
