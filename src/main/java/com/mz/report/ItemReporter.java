/*
 * Abstract reporter for item use and purchase, whose cleanName strips every full-width colon and
 * ASCII space and returns empty names unchanged.
 */
package com.mz.report;

import com.mz.baseutils.StringUtil;

public abstract class ItemReporter
{

	public abstract void use(String itemName, int amount);
	public abstract void buy(String itemName, int amount, double price);
	public String cleanName(String name)
	{
		if (!StringUtil.isEmpty(name)) {
			name = name.replaceAll("：", "").replaceAll(" ", "");
		}
		return name;
	}
}
