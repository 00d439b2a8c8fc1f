package com.mz.jpctl.anim;

import java.util.BitSet;

/**
 * Hands out animation channel indices: the lowest free one, until it is released.
 */
public final class ChannelPool {
	private static final BitSet used = new BitSet();

	private ChannelPool() {
	}

	public static synchronized int acquire() {
		int index = used.nextClearBit(0);
		used.set(index);
		return index;
	}

	/** A negative index (none acquired) is ignored. */
	public static synchronized void release(int index) {
		if (index >= 0) {
			used.clear(index);
		}
	}
}
