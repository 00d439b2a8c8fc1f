/*
 * Meets the Advertisement contract with no-ops: both show methods return at once, whatever
 * activity, position or listener they get.
 */
package com.mz.advertisement;

import android.app.Activity;

/**
 * The NONE type: no ad is ever shown.
 */
public class EmptyAdvertisement extends Advertisement {

	public EmptyAdvertisement(Activity activity) {
		super(activity);
	}

	@Override
	public AdSdkFactory.AdSdkType getAdSdkType() {
		return AdSdkFactory.AdSdkType.NONE;
	}

	@Override
	public Object getAdId() {
		// The id is an empty string rather than null.
		return "";
	}

	@Override
	public void showAd(Activity activity, AdPositionType type) {
	}

	@Override
	public void showAdWithListener(Activity activity, AdListener listener) {
	}
}
