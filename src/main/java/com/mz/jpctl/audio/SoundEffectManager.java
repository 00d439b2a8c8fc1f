package com.mz.jpctl.audio;

import android.content.Context;
import android.media.SoundPool;

import java.util.ArrayList;

/**
 * The looping sound effects that are running (SoundManager.play(resId, true) hands each stream
 * here), so that they pause, resume and stop together with the game.
 */
public class SoundEffectManager {
	private static SoundEffectManager instance;

	private final ArrayList<Integer> loops = new ArrayList<Integer>();
	private SoundPool pool;
	private boolean enabled = true;

	public static synchronized void init(Context context) {
		instance = new SoundEffectManager();
	}

	public static synchronized SoundEffectManager getInstance() {
		if (instance == null) {
			instance = new SoundEffectManager();
		}
		return instance;
	}

	public synchronized void addLoop(SoundPool soundPool, int stream) {
		pool = soundPool;
		if (enabled) {
			loops.add(stream);
		} else {
			pool.stop(stream);
		}
	}

	public synchronized void pause() {
		for (int i = 0; i < loops.size(); i++) {
			pool.pause(loops.get(i));
		}
	}

	public synchronized void resume() {
		if (!enabled) {
			return;
		}
		for (int i = 0; i < loops.size(); i++) {
			pool.resume(loops.get(i));
		}
	}

	/** Lets the loops that a special effect paused play on. */
	public void resumeAmbientPlayer() {
		resume();
	}

	public synchronized void stopAll() {
		for (int i = 0; i < loops.size(); i++) {
			pool.stop(loops.get(i));
		}
		loops.clear();
	}

	public void stop() {
		stopAll();
	}

	public void clear() {
		stopAll();
	}

	public synchronized void release() {
		stopAll();
		pool = null;
	}

	public synchronized void enable() {
		enabled = true;
	}

	public synchronized void disable() {
		enabled = false;
		stopAll();
	}
}
