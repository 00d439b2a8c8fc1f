/*
 * Holds a static, mutable label text for first-payment statistics.
 */
package com.mz.racing.stats;

public class FirstPayLabel {
  public static String firstPayLabel = "首次付费";
}
