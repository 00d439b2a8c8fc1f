/*
 * Keeps game state for statistics in static fields: new-player and first-race flags, the current
 * screen name, and an accumulated play-time timer. CrashReporter reads these when a crash is
 * reported. Other helpers send memory-class and ad-load events to each configured reporting SDK
 * and compute a rating from owned cars and their upgrade counts.
 */
package com.mz.racing.stats;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.mz.advertisement.AdSdkFactory.AdSdkType;
import com.mz.advertisement.Advertisement;
import com.mz.racing.play.data.GameDataManager;
import com.mz.racing.play.data.RaceDescriptor;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;
import com.mz.racing.config.SdkConfig;
import com.mz.report.EventReporter;
import com.mz.report.ReportManager;

import java.util.Map;

public class GameStatsHelper {
  public static boolean newPlayer = false;

  /**
   * Nanoseconds summed from finished sessions; sessionStartNanos holds the start of the running
   * session, with 0 meaning no session is running.
   */
  private static long totalPlayNanos = 0;
  private static long sessionStartNanos = 0;

  public static boolean firstRace = false;

  /**
   * 记录当前界面名字, 用于崩溃上报.
   */
  private static String currentScreen = "none";

  public static String currentScreen() {
    // Replaces the stored raw class name with its Chinese label, so the field holds the label
    // after the first call; unknown names pass through unchanged.
    currentScreen = screenName(currentScreen);
    return currentScreen;
  }

  private static String descriptorName(RaceDescriptor descriptor) {
    return descriptor.toString();
  }

  private static String screenName(String screen) {
    if (screen.equals("MainActivity")) {
      screen = "主菜单";
    } else if (screen.equals("RaceActivity")) {
      screen = "比赛中";
    } else if (screen.equals("SelectCar")) {
      screen = "选车";
    } else if (screen.equals("SelectMap")) {
      screen = "选赛道";
    } else if (screen.equals("TasksAndTools")) {
      screen = "选装备";
    }
    return screen;
  }

  public static void setCurrentActivity(Activity activity) {
    Class<? extends Activity> cls = activity.getClass();
    String name = cls.getName();
    // Strips everything up to the last dot, so a.b.RaceActivity becomes RaceActivity, which
    // screenName later turns into 比赛中.
    currentScreen = name.replaceAll(".*\\.", "");
  }

  public static void reportMemory(Context context) {
    ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    int memoryClass = manager.getMemoryClass();
    // The per-app heap limit in megabytes from getMemoryClass is sent as text under 分布, e.g. 128
    // becomes "128".
    Map<String, Object> eventInfo = EventReporter.createParams("分布", "" + memoryClass);
    for (int i = 0; i < SdkConfig.reportSdkTypes.size(); i++) {
      ReportManager.getInstance(SdkConfig.reportSdkTypes.valueAt(i)).eventReporter.onEvent(
          context.getApplicationContext(), "APP内存上限", eventInfo);
    }
  }

  public static void report(Context context, EventStats event) {
    event.report(context);
  }

  public static String raceName() {
    // The race name is the descriptor's toString, read from the race info GameDataManager
    // currently holds.
    RaceDescriptor descriptor = GameDataManager.getInstance().getRaceInfo().getDescriptor();
    String targetName = descriptorName(descriptor);
    return targetName;
  }

  public static void reportAdLoad(Context context) {
    // No event is sent when no ad SDK is in use.
    if(Advertisement.getInstance().getAdSdkType() == AdSdkType.NONE) {
      return;
    }
    Map<String, Object> eventInfo = EventReporter.createParams("Ad SDK",
        Advertisement.getInstance().getAdSdkType().toString());
    eventInfo.put("Ad ID", Advertisement.getInstance().getAdId());
    for (int i = 0; i < SdkConfig.reportSdkTypes.size(); i++) {
      ReportManager.getInstance(SdkConfig.reportSdkTypes.valueAt(i)).eventReporter.onEvent(
          context.getApplicationContext(), "Load advertisement", eventInfo);
    }
  }

  public static int getRating() {
    return computeRating();
  }

  public static float getPlayTimeSeconds() {
    // Adds the running session to the finished total, e.g. 90 s stored plus a session started 30 s
    // ago returns 120.0.
    float total = totalPlayNanos;
    if (sessionStartNanos > 0) {
      long elapsed = System.nanoTime() - sessionStartNanos;
      total += elapsed;
    }
    return total / 1000000000.0f;
  }

  public static void startTimer() {
    // Calling this again without stopTimer drops the running session's time, since only the start
    // is overwritten.
    sessionStartNanos = System.nanoTime();
  }

  public static void stopTimer() {
    // 0 表示计时未运行
    if (sessionStartNanos > 0) {
      totalPlayNanos += (System.nanoTime() - sessionStartNanos);
      sessionStartNanos = 0;
    }
    System.nanoTime();
  }

  private static int computeRating() {
    // Finds the highest owned car id from 7 down to 1, or 0 when none of them is owned. Rating
    // then starts at 1 and adds the true-flag upgrade count of each car below that id plus the
    // false-flag count of each car up to and including it. Owning car 2 gives 1 + true-counts of
    // cars 0 and 1 + false-counts of cars 0, 1 and 2.
    int maxCarId = 4;
    if (PlayerInfo.getInstance().isCarOwned(7)) {
      maxCarId = 7;
    } else if (PlayerInfo.getInstance().isCarOwned(6)) {
      maxCarId = 6;
    } else if (PlayerInfo.getInstance().isCarOwned(5)) {
      maxCarId = 5;
    } else if (PlayerInfo.getInstance().isCarOwned(4)) {
      maxCarId = 4;
    } else if (PlayerInfo.getInstance().isCarOwned(3)) {
      maxCarId = 3;
    } else if (PlayerInfo.getInstance().isCarOwned(2)) {
      maxCarId = 2;
    } else if (PlayerInfo.getInstance().isCarOwned(1)) {
      maxCarId = 1;
    } else {
      maxCarId = 0;
    }
    int rating = 1;
    for (int i = 0; i < maxCarId; ++i) {
      rating += Util.getCarUpgradeCount(i, true);
    }
    for (int i = 0; i <= maxCarId; ++i) {
      rating += Util.getCarUpgradeCount(i, false);
    }
    return rating;
  }

}
