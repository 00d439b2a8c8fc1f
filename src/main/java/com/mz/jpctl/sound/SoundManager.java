package com.mz.jpctl.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.mz.jpctl.audio.SoundEffectManager;

/**
 * Short sound effects and voices from the raw resources, played through one SoundPool. A sound
 * plays only after load(resId) has handed it to the pool; disable() silences every later play
 * until enable().
 */
public class SoundManager {
	private static final int MAX_STREAMS = 8;

	private static SoundManager instance;

	/** Both cleared by callers before a set of loads starts; both set once the pool has them all. */
	public boolean enabled;
	public boolean ready;

	private final Context context;
	private final SoundPool pool;
	/** Raw resource id to the pool's sample id. */
	private final SparseIntArray samples = new SparseIntArray();
	/** Raw resource id to the stream it last started. */
	private final SparseIntArray streams = new SparseIntArray();
	private int pendingLoads;
	private int voiceStream;
	private boolean on = true;

	private SoundManager(Context context) {
		this.context = context;
		pool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
		pool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				synchronized (SoundManager.this) {
					pendingLoads--;
					if (pendingLoads <= 0) {
						pendingLoads = 0;
						enabled = true;
						ready = true;
					}
				}
			}
		});
	}

	public static synchronized void init(Context context) {
		if (instance != null) {
			instance.pool.release();
		}
		instance = new SoundManager(context.getApplicationContext());
	}

	public static synchronized SoundManager getInstance() {
		if (instance == null) {
			instance = new SoundManager(null);
		}
		return instance;
	}

	/** Does nothing before init(Context) has given the manager its resources. */
	public synchronized void load(int resId) {
		if (context == null || isLoaded(resId)) {
			return;
		}
		pendingLoads++;
		samples.put(resId, pool.load(context, resId, 1));
	}

	public synchronized boolean isLoaded(int resId) {
		return samples.indexOfKey(resId) >= 0;
	}

	public void play(int resId) {
		play(resId, false);
	}

	/**
	 * A looping sound keeps playing until stop(resId); the effect manager pauses and resumes it
	 * with the game.
	 */
	public synchronized void play(int resId, boolean loop) {
		int stream = start(resId, loop);
		if (loop && stream != 0) {
			SoundEffectManager.getInstance().addLoop(pool, stream);
		}
	}

	public void playSound(int resId) {
		play(resId, false);
	}

	public void playEffect(int resId) {
		play(resId, false);
	}

	/** A voice cuts off the voice before it, so two lines never talk over each other. */
	public synchronized void playVoice(int resId) {
		if (voiceStream != 0) {
			pool.stop(voiceStream);
		}
		voiceStream = start(resId, false);
	}

	/** Plays the voice one time, without looping. */
	public void playVoiceOnce(int resId) {
		playVoice(resId);
	}

	private int start(int resId, boolean loop) {
		int sample = samples.get(resId);
		if (!on || sample == 0) {
			return 0;
		}
		int stream = pool.play(sample, 1f, 1f, 1, loop ? -1 : 0, 1f);
		streams.put(resId, stream);
		return stream;
	}

	public synchronized void stop(int resId) {
		int stream = streams.get(resId);
		if (stream != 0) {
			pool.stop(stream);
			streams.delete(resId);
		}
	}

	public void stop() {
		stopAll();
	}

	public synchronized void stopAll() {
		for (int i = 0; i < streams.size(); i++) {
			pool.stop(streams.valueAt(i));
		}
		streams.clear();
		voiceStream = 0;
	}

	public void pause() {
		pool.autoPause();
	}

	public void resume() {
		pool.autoResume();
	}

	public void enable() {
		on = true;
	}

	public void disable() {
		on = false;
		stopAll();
	}
}
