package com.mz.jpctl.util;

public final class ThreadUtil {
	private ThreadUtil() {
	}

	/**
	 * Sleeps without throwing; an interrupt ends the sleep early and keeps the thread's
	 * interrupt flag set.
	 */
	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
