package com.mz.racing.view2d.util;

import android.content.Context;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

/**
 * The animation of an anim resource, as an object of its own.
 */
public class ResourceAnimation extends AnimationSet {

	public ResourceAnimation(Context context, int animRes) {
		super(false);
		addAnimation(AnimationUtils.loadAnimation(context, animRes));
	}
}
