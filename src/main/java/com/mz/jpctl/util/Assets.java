/*
 * Keeps one shared instance, created when the class loads, holding the display density and screen
 * size copied by init from the context's DisplayMetrics, plus the last frame's length in seconds.
 */
package com.mz.jpctl.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen metrics, read once in init, and the length of the last frame in seconds.
 */
public final class Assets {
	private static final Assets instance = new Assets();

	/**
	 * Stays 1 until init runs; the screen sizes stay 0 until then.
	 */
	private float density = 1f;
	private int screenWidth;
	private int screenHeight;
	/**
	 * Volatile, so a value set by one thread is seen by readers on other threads.
	 */
	private volatile float deltaTime;

	private Assets() {
	}

	public static void init(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		instance.density = dm.density;
		instance.screenWidth = dm.widthPixels;
		instance.screenHeight = dm.heightPixels;
	}

	public static Assets getInstance() {
		return instance;
	}

	public float getDensity() {
		return density;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public float getDeltaTime() {
		return deltaTime;
	}

	public void setDeltaTime(float seconds) {
		deltaTime = seconds;
	}
}
