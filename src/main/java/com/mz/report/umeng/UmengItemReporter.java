/*
 * Umeng item reporter that logs and forwards item use and purchase, passing the name through
 * cleanName first.
 */
package com.mz.report.umeng;

import com.mz.baseutils.Logger;
import com.mz.report.ItemReporter;
import com.umeng.analytics.game.UMGameAgent;

public class UmengItemReporter extends ItemReporter
{

	@Override
	public void use(String itemName, int amount)
	{
		Logger.debug("report", "使用道具: " + cleanName(itemName) + ", 个数：" + amount);
		// Use carries no price, so the SDK receives 0.0 as the price.
		UMGameAgent.use(cleanName(itemName), amount, 0.0D);
	}

	@Override
	public void buy(String itemName, int amount, double price)
	{
		Logger.debug("report", "--------------------");
		Logger.debug("report", "购买道具: " + cleanName(itemName));
		Logger.debug("report", "道具数目：" + amount);
		Logger.debug("report", "道具单价：" + price);
		Logger.debug("report", "--------------------");
		// The price is passed through with no division, unlike in UmengPaymentReporter.
		UMGameAgent.buy(cleanName(itemName), amount, price);
	}
}
