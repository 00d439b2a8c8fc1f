/*
 * Subclasses choose the Advertisement; Advertisement.init calls createAdvertisement only while no
 * instance exists.
 */
package com.mz.advertisement;

import android.app.Activity;

/**
 * 广告sdk工厂类
 */
public abstract class AdSdkFactory {

	public static enum AdSdkType {
		NONE, UC, GOOGLE, LTDM
	}

	public abstract Advertisement createAdvertisement(Activity activity);
}
