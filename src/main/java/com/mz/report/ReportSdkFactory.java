/*
 * Abstract factory that builds a ReportManager for each SDK type; ReportManager keys its tables by
 * the ordinals of these constants.
 */
package com.mz.report;

import android.app.Activity;

public abstract class ReportSdkFactory{
	public abstract ReportManager createReport(Activity activity, ReportSdkType reportSdkType, String appId, String channel);

	public enum ReportSdkType {
		/**
		 * 友盟
		 */
		UMENG, 

		TALKINGDATA,

		/**
		 * AnalyEye
		 */
		ANALYEYE,

		//数据眼
		DATAEYE,

		
		NONE;
	}
}
