/*
 * Builds motorcycle events under the 摩托车统计 event name for unlocking, upgrading and owning a car,
 * each carrying the car description from Util.
 */
package com.mz.racing.stats;

import com.mz.racing.view2d.util.Util;

public class CarStats extends EventStats {
  public CarStats(String eventName, Object eventCarInfo) {
    super("摩托车统计", eventName, eventCarInfo);
  }

  public static CarStats unlock(int carId) {
    return new CarStats("解锁统计", Util.getCarDescription(carId));
  }

  public static CarStats upgrade(int carId, int newLevel) {
    // The parameter name embeds the car description and the value shows the level step, e.g.
    // newLevel 3 gives "Level:2 => 3".
    return new CarStats("改装统计" + Util.getCarDescription(carId), "Level:" + (newLevel - 1) + " => "
        + newLevel);
  }

  public static CarStats owned(int carId) {
    return new CarStats("拥有统计", Util.getCarDescription(carId));
  }
}
