// Stands in for the Umeng online-config SDK here: logs while its debug mode is on.
package com.umeng.onlineconfig;

import android.util.Log;

public class OnlineConfigLog {

	public static void d(String tag, String msg) {
		if (OnlineConfigAgent.getInstance().debugMode) {
			Log.d(tag, msg);
		}
	}
}
