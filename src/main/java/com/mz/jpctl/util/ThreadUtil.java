package com.mz.jpctl.util;

public final class ThreadUtil {
	private ThreadUtil() {
	}

	/**
	 * Sleeps without throwing; an interrupt only ends the sleep early.
	 */
	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// woken early
		}
	}
}
