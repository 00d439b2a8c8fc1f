package com.mz.racing.util;

/**
 * Array sizes for the growing arrays of SparseIntArray2.
 */
class ArrayUtils {
	/**
	 * An int array length of at least need whose byte size is a power of two less 12 bytes of
	 * array header.
	 */
	static int idealIntArraySize(int need) {
		int bytes = need * 4;
		for (int i = 4; i < 32; i++) {
			if (bytes <= (1 << i) - 12) {
				return ((1 << i) - 12) / 4;
			}
		}
		return need;
	}
}
