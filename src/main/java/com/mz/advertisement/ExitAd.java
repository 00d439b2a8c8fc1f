// Stand-in for the ad SDKs' exit interstitial: no ad network here, so nothing is shown.
package com.mz.advertisement;

import android.app.Activity;

public final class ExitAd {

	private ExitAd() {
	}

	public static void show(Activity activity) {
	}
}
