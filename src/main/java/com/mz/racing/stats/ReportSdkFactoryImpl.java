/*
 * Turns a reporting SDK type into a ReportManager for the given activity, app id and channel. NONE
 * yields a NoopReportManager and UMENG a UmengReportManager. ANALYEYE, DATAEYE and TALKINGDATA
 * leave the result null, and any unlisted type throws RuntimeException.
 */
package com.mz.racing.stats;

import android.app.Activity;

import com.mz.baseutils.Logger;
import com.mz.report.NoopReportManager;
import com.mz.report.ReportManager;
import com.mz.report.ReportSdkFactory;
import com.mz.report.ReportSdkFactory.ReportSdkType;
import com.mz.report.UmengReportManager;

public class ReportSdkFactoryImpl extends ReportSdkFactory {
  /**
   * 用于数据统计.
   */
  private static ReportManager createReporter(Activity activity, ReportSdkType sdkType,
      String appId, String appChannel) {
    ReportManager reporter = null;
    // Logs the requested type at error level under the dev tag on every call.
    Logger.error("dev", "Report make type = " + sdkType);
    switch (sdkType) {
      case NONE:
        reporter = new NoopReportManager(activity);
        break;
      case ANALYEYE:
        break;
      case DATAEYE:
        break;
      case UMENG:
        reporter = new UmengReportManager(activity, appId, appChannel);
        break;
      case TALKINGDATA:
        break;
      default:
        throw new RuntimeException("错误的数据统计sdk类型: " + sdkType);
    }
    return reporter;
  }

  @Override
  public ReportManager createReport(Activity activity, ReportSdkType sdkType, String appId,
      String appChannel) {
    // Each call builds a new manager; nothing is cached here.
    return createReporter(activity, sdkType, appId, appChannel);
  }
}
