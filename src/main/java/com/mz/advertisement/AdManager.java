package com.mz.advertisement;

import android.app.Activity;

import com.mz.advertisement.data.AdState;

/**
 * Whether the game is in the foreground, for the ad SDKs that show ads on return.
 */
public final class AdManager {

	public static final AdState state = Advertisement.state;

	private AdManager() {
	}

	/**
	 * An ad SDK would stop its timers here; the foreground flag is already cleared.
	 */
	public static void onPause(Activity activity) {
	}
}
