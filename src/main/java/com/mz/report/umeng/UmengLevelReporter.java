/*
 * Umeng level reporter that forwards start, failure and finish events with cleaned level names and
 * logs each one.
 */
package com.mz.report.umeng;

import com.mz.baseutils.Logger;
import com.mz.report.LevelReporter;
import com.umeng.analytics.game.UMGameAgent;

public class UmengLevelReporter extends LevelReporter
{

	@Override
	public void startLevel(String level)
	{
		UMGameAgent.startLevel(cleanName(level));
		Logger.debug("report", "任务开始: " + cleanName(level));
	}

	@Override
	public void failLevel(String level, String result)
	{
		Logger.debug("report", "任务失败: " + cleanName(level) + "，原因: " + result);
		// The failure reason is only logged, and the SDK receives just the level name.
		UMGameAgent.failLevel(cleanName(level));
	}

	@Override
	public void finishLevel(String level)
	{
		Logger.debug("report", "任务成功: " + cleanName(level));
		UMGameAgent.finishLevel(cleanName(level));
	}
}
