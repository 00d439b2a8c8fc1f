package com.mz.gui.customview;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Scales design units of the 2D screens, laid out for an 800x480 landscape screen, to the
 * device's pixels.
 */
public final class ViewScale {

	private static final float DESIGN_WIDTH = 800.0f;
	private static final float DESIGN_HEIGHT = 480.0f;

	private ViewScale() {
	}

	/**
	 * The landscape width: the longer side of the screen.
	 */
	public static float getScaleX(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return Math.max(dm.widthPixels, dm.heightPixels) / DESIGN_WIDTH;
	}

	public static float getScaleY(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return Math.min(dm.widthPixels, dm.heightPixels) / DESIGN_HEIGHT;
	}

	/**
	 * One factor for both axes, the smaller one, so that a scaled length fits either way.
	 */
	public static float getScale(Context context) {
		return Math.min(getScaleX(context), getScaleY(context));
	}

	public static int scaleWidth(Context context, int width) {
		return Math.round(width * getScaleX(context));
	}

	public static int scaleHeight(Context context, int height) {
		return Math.round(height * getScaleY(context));
	}
}
