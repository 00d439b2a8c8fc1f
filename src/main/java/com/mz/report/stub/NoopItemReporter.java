/*
 * Item reporter whose use and buy accept any arguments and report nothing.
 */
package com.mz.report.stub;

import com.mz.report.ItemReporter;

public class NoopItemReporter extends ItemReporter
{

	@Override
	public void use(String itemName, int amount)
	{

	}

	@Override
	public void buy(String itemName, int amount, double price)
	{

	}

}
