/*
 * Report manager that wires every reporter slot to its Umeng implementation and stamps date, month
 * and year strings into the shared ReportInfo once.
 */
package com.mz.report;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import com.mz.baseutils.Logger;
import com.mz.baseutils.StringUtil;
import com.mz.report.umeng.UmengAccountReporter;
import com.mz.report.umeng.UmengEventReporter;
import com.mz.report.umeng.UmengItemReporter;
import com.mz.report.umeng.UmengLevelReporter;
import com.mz.report.umeng.UmengPageTracker;
import com.mz.report.umeng.UmengPaymentReporter;
import com.mz.report.umeng.UmengProfileReporter;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class UmengReportManager extends ReportManager
{

	public UmengReportManager(Activity activity, String appId, String channel)
	{
		super(activity);
		this.pageTracker = new UmengPageTracker(activity, appId, channel);
		this.accountReporter = new UmengAccountReporter();
		this.paymentReporter = new UmengPaymentReporter();
		this.itemReporter = new UmengItemReporter();
		this.levelReporter = new UmengLevelReporter();
		this.eventReporter = new UmengEventReporter();
		this.profileReporter = new UmengProfileReporter();
		// Runs last, after the reporters and the SDK setup in UmengPageTracker, and
		// ReportManager.info must already be non-null.
		setReportTime(activity);

	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void setReportTime(Context context)
	{
		// A non-empty date means the stamp is already set, for example restored by loadInfo, so
		// the existing values are kept and only an error log is written.
		if (!StringUtil.isEmpty(ReportManager.info.date)) {
			Logger.error("report", "setReportTime has done!");
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String dateString = sdf.format(new Date());
			sdf = new SimpleDateFormat("yyyy-MM");
			String monthString = sdf.format(new Date());
			sdf = new SimpleDateFormat("yyyy");
			String yearString = sdf.format(new Date());
			// Each value gets the same fixed prefix, so the date is the prefix plus yyyy-MM-dd,
			// the month is the prefix plus yyyy-MM and the year is the prefix plus yyyy.
			ReportManager.info.date = "Terracotta5-" + dateString;
			ReportManager.info.month = "Terracotta5-" + monthString;
			ReportManager.info.year = "Terracotta5-" + yearString;
		}
	}
}
