package com.mz.jpctl.anim;

import android.util.SparseArray;

/**
 * The game's animation channels by index (indices from ChannelPool); the controller advances
 * them every running frame.
 */
public class AnimationSystem {
	private final SparseArray<AnimeChannel> players = new SparseArray<AnimeChannel>();

	/** The channel of the index, made on first use. */
	public synchronized AnimeChannel getPlayer(int index) {
		AnimeChannel channel = players.get(index);
		if (channel == null) {
			channel = new AnimeChannel();
			players.put(index, channel);
		}
		return channel;
	}

	public synchronized void update(long delta) {
		for (int i = 0; i < players.size(); i++) {
			players.valueAt(i).update(delta);
		}
	}
}
