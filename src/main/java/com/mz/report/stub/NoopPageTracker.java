/*
 * Page tracker whose pause and resume hooks do nothing, while onExit stays inherited.
 */
package com.mz.report.stub;

import android.app.Activity;

import com.mz.report.PageTracker;

public class NoopPageTracker extends PageTracker
{

	@Override
	public void onPause(Activity activity)
	{

	}

	@Override
	public void onResume(Activity activity)
	{

	}

}
