/*
 * Holds one named event with a single parameter and sends it unchanged to each reporting SDK
 * configured in SdkConfig.reportSdkTypes; subclasses only fix the event name and parameter.
 */
package com.mz.racing.stats;

import android.content.Context;

import com.mz.racing.config.SdkConfig;
import com.mz.report.ReportManager;

import java.util.HashMap;
import java.util.Map;

public class EventStats {
  protected String eventName;
  protected Map<String, Object> eventParams;

  /**
   * eventParams starts with exactly one entry; more can be added through the protected map before
   * report is called.
   */
  public EventStats(String eventName, String eventParamName, Object eventParam) {
    this.eventName = eventName;
    eventParams = new HashMap<String, Object>();
    eventParams.put(eventParamName, eventParam);
  }

  public void report(Context context) {
    for (int i = 0; i < SdkConfig.reportSdkTypes.size(); i++) {
      ReportManager.getInstance(SdkConfig.reportSdkTypes.valueAt(i)).eventReporter.onEvent(context,
          eventName, eventParams);
    }
  }
}
