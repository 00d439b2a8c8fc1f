package com.mz.jpctl.audio;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * The background music: one track from the raw resources at a time, through a MediaPlayer. While
 * disabled, nothing starts.
 */
public class MusicManager {
	private static MusicManager instance;

	private final Context context;
	private MediaPlayer player;
	private int currentResId;
	private boolean enabled = true;

	private MusicManager(Context context) {
		this.context = context;
	}

	public static synchronized void init(Context context) {
		if (instance != null) {
			instance.release();
		}
		instance = new MusicManager(context.getApplicationContext());
	}

	public static synchronized MusicManager getInstance() {
		if (instance == null) {
			instance = new MusicManager(null);
		}
		return instance;
	}

	/** Playing the track that is already loaded continues it instead of starting it over. */
	public synchronized void play(int resId, boolean loop) {
		if (!enabled || context == null) {
			return;
		}
		if (player != null && currentResId == resId) {
			player.setLooping(loop);
			if (!player.isPlaying()) {
				player.start();
			}
			return;
		}
		release();
		player = MediaPlayer.create(context, resId);
		if (player == null) {
			return;
		}
		currentResId = resId;
		player.setLooping(loop);
		player.start();
	}

	public synchronized void pause() {
		if (player != null && player.isPlaying()) {
			player.pause();
		}
	}

	public synchronized void resume() {
		if (enabled && player != null && !player.isPlaying()) {
			player.start();
		}
	}

	/** Starts the loaded track again if it has been stopped from outside, e.g. by a dialog. */
	public void refresh() {
		resume();
	}

	/** A stopped track is unloaded, so hasCurrentMusic() is false afterwards. */
	public synchronized void stop() {
		if (player != null) {
			player.stop();
		}
		release();
	}

	public synchronized void release() {
		if (player != null) {
			player.release();
			player = null;
		}
		currentResId = 0;
	}

	public synchronized boolean isPlaying() {
		return player != null && player.isPlaying();
	}

	public synchronized boolean hasCurrentMusic() {
		return player != null;
	}

	public synchronized void enable() {
		enabled = true;
	}

	public synchronized void disable() {
		enabled = false;
		pause();
	}
}
