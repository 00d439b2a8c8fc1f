/*
 * Registry that holds one report manager per SDK type, each built once by a ReportSdkFactory, with
 * reporter objects that subclasses assign. The static ReportInfo is shared by managers and
 * reporters and is persisted in SharedPreferences under "report_info". Call resetInfo before
 * creating a manager that reads info, and call createSingleton before getInstance for that type.
 */
package com.mz.report;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import com.mz.report.ReportSdkFactory.ReportSdkType;

public abstract class ReportManager
{

	/**
	 * Stays null until resetInfo runs, and saveInfo, loadInfo and a runtime
	 * AccountReporter.initAccount all dereference it.
	 */
	public static ReportInfo info = null;

	protected Activity activity;

	protected ReportManager(Activity activity)
	{
		this.activity = activity;
	}

	/**
	 * The default does nothing; UmengReportManager overrides it to stamp date, month and year
	 * strings into info.
	 */
	public void setReportTime(Context context)
	{
		return;
	}

	/**
	 * Subclass constructors assign the reporter slots, and any slot a subclass skips stays null.
	 */
	public PageTracker pageTracker;

	public AccountReporter accountReporter;

	public ItemReporter itemReporter;

	public LevelReporter levelReporter;

	public EventReporter eventReporter;

	public PaymentReporter paymentReporter;

	public ProfileReporter profileReporter;

	/**
	 * createSingleton creates both tables lazily and keys them by ReportSdkType.ordinal().
	 */
	private static SparseArray<ReportManager> instances;

	private static SparseArray<ReportSdkFactory> factories;

	public static ReportManager getInstance(ReportSdkType reportSdkType)
	{
		if (instances == null || instances.get(reportSdkType.ordinal()) == null)
		{
			throw new RuntimeException(reportSdkType.toString()+ "should call Report.createSingleton() first!");
		}
		return instances.get(reportSdkType.ordinal());
	}

	/**
	 * Only the first call for a type builds a manager; later calls with the same type ignore their
	 * activity, ids and factory.
	 */
	public static void createSingleton(Activity activity,
			ReportSdkType reportSdkType, String appId, String channel,
			ReportSdkFactory factory)
	{
		if (instances == null)
		{
			instances = new SparseArray<ReportManager>();
		}
		if (factories == null)
		{
			factories = new SparseArray<ReportSdkFactory>();
		}
		if (instances.get(reportSdkType.ordinal()) == null)
		{
			createInstance(activity, reportSdkType, appId, channel, factory);
			factories.put(reportSdkType.ordinal(), factory);
		}
	}

	private static void createInstance(Activity activity,
			ReportSdkType reportSdkType, String appId, String channel,
			ReportSdkFactory factory)
	{

		// If the factory returns null, the exception below propagates and createSingleton never
		// records the factory.
		ReportManager manager = 
				factory.createReport(activity, reportSdkType, appId, channel);
		instances.put(reportSdkType.ordinal(), manager);

		if (instances.get(reportSdkType.ordinal()) == null)
		{
			throw new RuntimeException("无法创建Report实例！");
		}

	}

	public static void saveInfo(Context context)
	{
		SharedPreferences p = context.getSharedPreferences("report_info", 0);
		SharedPreferences.Editor edit = p.edit();
		edit.putString("report_account", info.account);
		edit.putString("report_date", info.date);
		edit.putString("report_month", info.month);
		edit.putString("report_year", info.year);

		edit.putString("report_md5", info.md5);
		edit.putString("report_wrong", info.wrong);
		edit.putBoolean("map_fail", info.mapFail);
		edit.putBoolean("map_ok", info.mapOk);
		edit.commit();
	}

	/**
	 * Whether "report_date" exists decides the path: stored values overwrite info, or else the
	 * current info is written so the next load finds it.
	 */
	public static void loadInfo(Context context)
	{
		SharedPreferences p = context.getSharedPreferences("report_info", 0);
		if (p.contains("report_date"))
		{
			info.account = p.getString("report_account", "");
			info.date = p.getString("report_date", "");
			info.month = p.getString("report_month", "");
			info.year = p.getString("report_year", "");

			info.md5 = p.getString("report_md5", "");
			info.wrong = p.getString("report_wrong", "");
			info.mapFail = p.getBoolean("map_fail", false);
			info.mapOk = p.getBoolean("map_ok", false);
		}
		else
		{
			saveInfo(context);
		}

	}

	public static void resetInfo(Context context)
	{
		info = null;
		info = new ReportInfo();
		loadInfo(context);
	}
}
