/*
 * Abstract reporter for level start, failure and finish; cleanName removes every full-width colon
 * and ASCII space, so "Stage 1：A" becomes "Stage1A".
 */
package com.mz.report;

import com.mz.baseutils.StringUtil;

public abstract class LevelReporter
{

	public abstract void startLevel(String level);

	public abstract void failLevel(String level, String result);

	public abstract void finishLevel(String level);

	public String cleanName(String name)
	{
		if (!StringUtil.isEmpty(name)) {
			name = name.replaceAll("：", "").replaceAll(" ", "");

		}
		return name;
	}
}
