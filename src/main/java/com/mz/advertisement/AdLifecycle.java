// Stand-in for the ad SDKs' activity hook: no ad network here, so nothing to free.
package com.mz.advertisement;

import android.app.Activity;

public final class AdLifecycle {

	private AdLifecycle() {
	}

	public static void onDestroy(Activity activity) {
	}
}
