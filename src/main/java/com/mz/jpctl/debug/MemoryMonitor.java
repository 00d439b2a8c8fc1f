package com.mz.jpctl.debug;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Memory figures in MB for the debug window and crash reports: the system's free memory and
 * the heap limit of this app.
 */
public final class MemoryMonitor {
	private static final MemoryMonitor instance = new MemoryMonitor();

	private static Context context;

	public float systemFree;

	public long appLimit;

	private MemoryMonitor() {
	}

	public static void init(Context ctx) {
		context = ctx.getApplicationContext();
	}

	public static MemoryMonitor getInstance() {
		return instance;
	}

	public void refresh() {
		appLimit = Runtime.getRuntime().maxMemory() / 1024 / 1024;
		if (context != null) {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(info);
			systemFree = info.availMem / 1024f / 1024f;
		}
	}
}
