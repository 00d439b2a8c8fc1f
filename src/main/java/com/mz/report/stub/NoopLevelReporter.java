/*
 * Level reporter whose start, fail and finish calls all return at once without reporting anything.
 */
package com.mz.report.stub;

import com.mz.report.LevelReporter;

public class NoopLevelReporter extends LevelReporter
{

	@Override
	public void startLevel(String level)
	{

	}

	@Override
	public void failLevel(String level, String result)
	{

	}

	@Override
	public void finishLevel(String level)
	{

	}

}
