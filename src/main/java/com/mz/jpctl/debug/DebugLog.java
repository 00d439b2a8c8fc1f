/*
 * Static switch in front of android.util.Log: each output method writes only while enabled is set,
 * log and debug both at debug level, info at info level and print at verbose level.
 */
package com.mz.jpctl.debug;

import android.util.Log;

/**
 * Tagged debug output. GameRegistry switches it on or off from EngineConfig.debugEnabled.
 */
public final class DebugLog {
	/**
	 * Starts false, so no output is written until enable is called.
	 */
	private static boolean enabled = false;

	private DebugLog() {
	}

	public static void enable() {
		enabled = true;
	}

	public static void disable() {
		enabled = false;
	}

	public static void log(String tag, String msg) {
		if (enabled) {
			Log.d(tag, msg);
		}
	}

	public static void debug(String tag, String msg) {
		if (enabled) {
			Log.d(tag, msg);
		}
	}

	public static void info(String tag, String msg) {
		if (enabled) {
			Log.i(tag, msg);
		}
	}

	public static void print(String tag, String msg) {
		if (enabled) {
			Log.v(tag, msg);
		}
	}
}
