/*
 * Runs engine assertions and timing marks. All the null and condition checks end in fail, which
 * throws when EngineConfig.debugEnabled is set and otherwise logs and returns, so callers must
 * cope with going on. begin and end pair up by name through a shared, locked map.
 */
package com.mz.jpctl.debug;

import android.os.SystemClock;
import android.os.Trace;

import com.mz.baseutils.Logger;
import com.mz.jpctl.config.EngineConfig;

import java.util.HashMap;

/**
 * Engine assertions and timing marks. A failed assertion throws only when
 * EngineConfig.debugEnabled is set; otherwise it is logged and the caller goes on.
 */
public final class AssertUtil {
	/**
	 * Start time per name; a second begin with the same name overwrites the first.
	 */
	private static final HashMap<String, Long> beginTimes = new HashMap<String, Long>();

	private AssertUtil() {
	}

	private static void fail(String msg) {
		if (EngineConfig.debugEnabled) {
			throw new IllegalStateException(msg);
		}
		Logger.error("assert failed: " + msg);
	}

	public static void check(boolean condition) {
		if (!condition) {
			fail("check");
		}
	}

	public static void check(Object o) {
		if (o == null) {
			fail("null");
		}
	}

	public static void assertTrue(boolean condition) {
		if (!condition) {
			fail("assertTrue");
		}
	}

	public static void assertNotNull(Object o) {
		check(o);
	}

	public static void checkNotNull(Object o) {
		check(o);
	}

	public static void notNull(Object o) {
		check(o);
	}

	public static void register(Object o) {
		check(o);
	}

	public static void track(Object o) {
		check(o);
	}

	public static void begin(String name) {
		synchronized (beginTimes) {
			beginTimes.put(name, SystemClock.uptimeMillis());
		}
	}

	public static void end(String name) {
		Long start;
		synchronized (beginTimes) {
			start = beginTimes.remove(name);
		}
		// An end without a pending begin, or a repeated end, logs nothing.
		if (start != null) {
			DebugLog.log("time", name + ": " + (SystemClock.uptimeMillis() - start) + "ms");
		}
	}

	public static void beginSection(String name) {
		Trace.beginSection(name);
	}

	/**
	 * The name is ignored: Trace closes the latest open section on this thread, so sections must
	 * nest.
	 */
	public static void endSection(String name) {
		Trace.endSection();
	}
}
