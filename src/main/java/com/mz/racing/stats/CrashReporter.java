/*
 * Reports a crash as one 游戏崩溃 event to each reporting SDK listed in SdkConfig.reportSdkTypes. It
 * classifies the throwable, samples memory through MemoryMonitor, the Java runtime and the native
 * heap, and reads play state from GameStatsHelper. Free memory and play time are bucketed into
 * coarse labels before the map is sent.
 */
package com.mz.racing.stats;

import android.content.Context;
import android.os.Build;
import android.os.Debug;

import com.mz.jpctl.debug.MemoryMonitor;
import com.mz.racing.config.SdkConfig;
import com.mz.report.EventReporter;
import com.mz.report.ReportManager;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Map;

public class CrashReporter {
  public static void reportCrash(Context context, Throwable e) {
    Map<String, Object> map;

    // Only OutOfMemoryError and NullPointerException get their own reason; any other throwable is
    // filed under 其它.
    if (e instanceof OutOfMemoryError) {
      map = EventReporter.createParams("原因", "内存不足");
    } else if (e instanceof NullPointerException) {
      map = EventReporter.createParams("原因", "NullPointer");
    } else {
      map = EventReporter.createParams("原因", "其它");
    }

    MemoryMonitor.init(context);
    MemoryMonitor.getInstance().refresh();
    // Rounds megabyte figures to whole numbers half-up, e.g. 12.5 becomes 13 and 12.49 becomes 12.
    DecimalFormat format = new DecimalFormat("####0");
    format.setRoundingMode(RoundingMode.HALF_UP);

    String appMaxHeap = String.valueOf(MemoryMonitor.getInstance().appLimit);
    String appMaxHeapString = appMaxHeap + "M";

    // The int cast truncates, so 100.9 becomes 100 and falls into the 50 - 100M bucket.
    int freeMem = (int) MemoryMonitor.getInstance().systemFree;
    // Buckets are closed at the top: 100 gives 50 - 100M, 10 gives <10M, and zero or negative
    // values also give <10M.
    String freeMemSizeRound = freeMem > 100 ? ">100M"
        : (freeMem > 50 && freeMem <= 100) ? "50 - 100M"
            : (freeMem > 25 && freeMem <= 50) ? "25 - 50M"
                : (freeMem > 10 && freeMem <= 25) ? "10 - 25M"
                    : "<10M";

    // vm
    float vm = Runtime.getRuntime().totalMemory() / (1024.0f * 1024.0f);
    // Used VM heap is total allocated heap minus its free part, in MB; e.g. 48 MB total with 10 MB
    // free reports 38M.
    float vmAvail = Runtime.getRuntime().freeMemory() / (1024.0f * 1024.0f);
    String appUseToVmMem = String.valueOf(format.format(vm - vmAvail));
    String appUseToVmMemString = appUseToVmMem + "M";

    // native
    float capacity = Debug.getNativeHeapAllocatedSize() / (1024.0f * 1024.0f);
    String appUseToNativeMem = String.valueOf(format.format(capacity));
    String appUseToNativeMemString = appUseToNativeMem + "M";

    // Total is the used VM figure plus the native allocation, so 38 MB VM plus 20.4 MB native
    // formats as 58M.
    String appUseTotalMem = String.valueOf(format.format(vm - vmAvail + capacity + 0));
    String appUseTotalMemString = appUseTotalMem + "M";

    map.put("系统", Build.VERSION.RELEASE);
    map.put("内存上限", appMaxHeapString);
    map.put("系统空闲内存", freeMemSizeRound);
    map.put("app已用VM内存", appUseToVmMemString);
    map.put("app已用native内存", appUseToNativeMemString);
    map.put("app已用总内存", appUseTotalMemString);
    map.put("是否为新玩家", GameStatsHelper.newPlayer);
    map.put("是否为第一场比赛", GameStatsHelper.firstRace);
    map.put("崩溃时所在界面", GameStatsHelper.currentScreen());
    // Play time includes the running session, if any, and is truncated to whole seconds; bounds
    // are exclusive, so exactly 60 seconds falls into 30秒 - 1分钟.
    int timeSeconds = (int) GameStatsHelper.getPlayTimeSeconds();
    String timeString = timeSeconds > 30 * 60 ? ">30分钟"
        : timeSeconds > 10 * 60 ? "10 - 30分钟"
            : timeSeconds > 5 * 60 ? "5 - 10分钟"
                : timeSeconds > 60 ? "1 - 5分钟"
                    : timeSeconds > 30 ? "30秒 - 1分钟"
                        : timeSeconds > 10 ? "10 - 30秒 " : "<10秒";
    map.put("本次游戏时长", timeString);
    
    // The same map instance is passed to each reporter in turn.
    for (int i = 0; i < SdkConfig.reportSdkTypes.size(); i++) {
      ReportManager.getInstance(SdkConfig.reportSdkTypes.valueAt(i)).eventReporter.onEvent(context,
          "游戏崩溃",
          map);
    }
  }
}
