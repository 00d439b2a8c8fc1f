package com.mz.jpctl.data;

/**
 * Holds the data of the game that runs now.
 */
public final class DataHolder {
	private static Object data;

	private DataHolder() {
	}

	public static void set(Object value) {
		data = value;
	}
}
