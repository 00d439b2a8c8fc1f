/*
 * Wraps a random-encounter event whose single parameter 完成详情 carries the given completion detail.
 */
package com.mz.racing.stats;

public class RandomEncounterStats extends EventStats {
  public RandomEncounterStats(Object eventCarInfo) {
    super("随机遇敌", "完成详情", eventCarInfo);
  }
}
