package com.mz.baseutils;

public final class StringUtil {

	private StringUtil() {
	}

	/**
	 * True for null and for "".
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * A missing or malformed number reads as 0.
	 */
	public static int parseInt(String s) {
		if (isEmpty(s)) {
			return 0;
		}
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
