package com.mz.jpctl.ui;

import com.mz.jpctl.anim.AnimeChannel;

import java.util.ArrayList;

/**
 * The animation channels of the menu's 3D view, by the index that ChannelPool hands out. The
 * menu renderer advances them on every frame.
 */
public class UiHelper {
	private final ArrayList<AnimeChannel> channels = new ArrayList<AnimeChannel>();

	public synchronized AnimeChannel getChannel(int index) {
		while (channels.size() <= index) {
			channels.add(null);
		}
		AnimeChannel channel = channels.get(index);
		if (channel == null) {
			channel = new AnimeChannel();
			channels.set(index, channel);
		}
		return channel;
	}

	/** Advances every channel by delta milliseconds. */
	public synchronized void update(long delta) {
		for (int i = 0; i < channels.size(); i++) {
			AnimeChannel channel = channels.get(i);
			if (channel != null) {
				channel.update(delta);
			}
		}
	}

	public synchronized void release() {
		channels.clear();
	}
}
