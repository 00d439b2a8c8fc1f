package com.mz.report;

import android.app.Activity;

/**
 * Receives activity pause and resume so that page time can be reported. Subclasses fill in appKey
 * and channel.
 */
public abstract class PageTracker
{
	public Activity activity;

	protected String appKey;

	protected String channel;

	public abstract void onPause(Activity activity);

	public abstract void onResume(Activity activity);

	/**
	 * The game exits. SDKs that must flush their data before the process ends do it here.
	 */
	public void onExit(Activity activity)
	{
	}
}
