/*
 * Listener that logs each online-config payload and posts it, wrapped in a ConfigDataTask, to the
 * main thread.
 */
package com.mz.report.umeng;

import android.os.Handler;

import com.umeng.onlineconfig.OnlineConfigLog;
import com.umeng.onlineconfig.UmengOnlineConfigureListener;

import org.json.JSONObject;

class UmengConfigListener implements UmengOnlineConfigureListener
{
	final UmengPageTracker tracker;

	 UmengConfigListener(UmengPageTracker tracker)
	{
		this.tracker = tracker;

	}

	@Override
	public void onDataReceived(JSONObject data)
	{
		OnlineConfigLog.d("report", "data=" + data);
		// onPause and onResume refresh tracker.activity, so the looper of the latest activity is
		// used.
		new Handler(this.tracker.activity.getMainLooper()).post(new ConfigDataTask(this, data));
	}
}
