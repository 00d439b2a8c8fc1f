// Stands in for the Umeng analytics SDK here: the settings are kept in memory.
package com.umeng.analytics;

import android.content.Context;

public class AnalyticsConfig {

	public static String appKey;

	public static String channel;

	public static void setAppkey(Context context, String key) {
		appKey = key;
	}

	public static void setChannel(String name) {
		channel = name;
	}
}
