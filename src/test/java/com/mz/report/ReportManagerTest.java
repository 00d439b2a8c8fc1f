/*
 * Creates the Umeng report singleton on a bare activity with ReportSdkFactoryImpl. It then checks
 * that an event with one parameter reaches MobclickAgent.records in the form "event name
 * {key=value}".
 */
package com.mz.report;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.mz.racing.stats.ReportSdkFactoryImpl;
import com.mz.report.ReportSdkFactory.ReportSdkType;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportManagerTest {

	@Test
	public void eventsReachUmeng() {
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		ReportManager.resetInfo(activity);
		ReportManager.createSingleton(activity, ReportSdkType.UMENG, "key", "CLRH", new ReportSdkFactoryImpl());
		ReportManager.getInstance(ReportSdkType.UMENG).eventReporter.onEvent(activity, "APP内存上限",
				EventReporter.createParams("分布", "128"));
		assertTrue(MobclickAgent.records.toString(), MobclickAgent.records.contains("event APP内存上限 {分布=128}"));
	}
}
