package com.mz.racing.view2d.util;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * After the first flash a view that is still shown keeps flashing; a hidden one stays still.
 */
class VisibilityAnimationListener extends FlashOnceListener {

	VisibilityAnimationListener(ImageView view, Activity activity) {
		super(view, activity);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (view.getVisibility() == View.VISIBLE) {
			super.onAnimationEnd(animation);
		}
	}
}
