/*
 * Reports the redeemed code through ExchangeService.reportUsage, using the dialog's package name,
 * version name and exchangeCode, and ignores the reply.
 */
package com.mz.racing.reward;

class UsageReporter implements Runnable{
	final RedeemDialog dialog;
	
UsageReporter(RedeemDialog redeemDialog) {
		this.dialog = redeemDialog;
	}
public void run() {
	new ExchangeService().reportUsage(dialog.packageName, dialog.versionName, dialog.exchangeCode);
}
}
