/*
 * Wraps a police-car event under the 警车 event name with one caller-chosen parameter name and
 * value.
 */
package com.mz.racing.stats;

public class PoliceStats extends EventStats {
  public PoliceStats(String eventName, Object eventCarInfo) {
    super("警车", eventName, eventCarInfo);
  }
}
