/*
 * Page tracker that sets up Umeng analytics, online config and the game agent once in its
 * constructor, then reports pause and resume for each activity class. Each hook refreshes the
 * stored activity, which supplies the looper that UmengConfigListener uses.
 */
package com.mz.report.umeng;

import android.app.Activity;

import com.mz.baseutils.Logger;
import com.mz.fee.Fee;
import com.mz.report.PageTracker;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.onlineconfig.UmengOnlineConfigureListener;

public class UmengPageTracker extends PageTracker
{

	/**
	 * Field initializers run before the constructor body, so this listener already exists when it
	 * is registered below.
	 */
	final UmengOnlineConfigureListener configListener = new UmengConfigListener(this);

	public UmengPageTracker(Activity activity, String appId, String channel)
	{
		this.activity = activity;
		this.appKey = appId;
		this.channel = channel;

		AnalyticsConfig.setAppkey(activity, appId);
		AnalyticsConfig.setChannel(channel);

		// Online-config debug mode follows Logger's switch, while the game agent's debug mode
		// follows Fee.config.debugMode.
		if (Logger.isLoggingEnabled()) {
			OnlineConfigAgent.getInstance().setDebugMode(true);
		} else {
			OnlineConfigAgent.getInstance().setDebugMode(false);
		}
		OnlineConfigAgent.getInstance().setOnlineConfigListener(configListener);
		OnlineConfigAgent.getInstance().updateOnlineConfig(activity, appId, channel);
		if (Fee.config.debugMode) {
			UMGameAgent.setDebugMode(true);
		} else {
			UMGameAgent.setDebugMode(false);
		}
		UMGameAgent.init(activity);
	}

	@Override
	public void onPause(Activity activity)
	{
		this.activity = activity;
		UMGameAgent.onPause(activity);
		// Pages are named by the activity's simple class name, so two activities with the same
		// simple name share one page.
		MobclickAgent.onPageEnd(activity.getClass().getSimpleName());
		Logger.debug("report", "on pause: " + activity.getClass().getSimpleName());
	}

	@Override
	public void onResume(Activity activity)
	{
		this.activity = activity;
		UMGameAgent.onResume(activity);
		MobclickAgent.onPageStart(activity.getClass().getSimpleName());
		Logger.debug("report", "on resume: " + activity.getClass().getSimpleName());
	}
}
