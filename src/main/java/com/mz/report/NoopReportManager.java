/*
 * Report manager that fills its reporter slots with the stub classes; profileReporter stays null
 * and setReportTime keeps the inherited empty method.
 */
package com.mz.report;

import android.app.Activity;

import com.mz.report.stub.NoopAccountReporter;
import com.mz.report.stub.NoopEventReporter;
import com.mz.report.stub.NoopItemReporter;
import com.mz.report.stub.NoopLevelReporter;
import com.mz.report.stub.NoopPageTracker;
import com.mz.report.stub.NoopPaymentReporter;

public final class NoopReportManager extends ReportManager
{

	/**
	 * Unlike UmengReportManager, this constructor never reads ReportManager.info, so it does not
	 * need resetInfo to run first.
	 */
	public NoopReportManager(Activity activity)
	{
		super(activity);
		this.pageTracker = new NoopPageTracker();
		this.accountReporter = new NoopAccountReporter();
		this.paymentReporter = new NoopPaymentReporter();
		this.itemReporter = new NoopItemReporter();
		this.levelReporter = new NoopLevelReporter();
		this.eventReporter = new NoopEventReporter();
	}

}
