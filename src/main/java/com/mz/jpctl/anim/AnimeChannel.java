package com.mz.jpctl.anim;

import com.mz.jpctl.animation.Animation;
import com.mz.jpctl.animation.AnimationListener;

import java.util.ArrayList;

/**
 * Plays one clip at a time: its time runs within a range of the clip (the whole clip unless
 * set), forwards or in reverse, at a speed, once or looping. The owner advances it with
 * update(delta). When a clip that does not loop reaches the end of its range, the channel stops
 * and tells its listeners.
 */
public class AnimeChannel {
	private Animation current;
	private float time;
	private float rangeStart;
	private float rangeEnd;
	private float speed = 1f;
	private boolean loop;
	private boolean reverse;
	private boolean playing;
	/** The time is at an end (or nothing was played yet), so play() starts from the beginning. */
	private boolean finished = true;
	private AnimationListener listener;
	private final ArrayList<Animation.IAnimationListener> callbacks = new ArrayList<Animation.IAnimationListener>();

	/** Makes the clip current, stopped at its start. */
	public synchronized void setAnimation(Animation animation) {
		current = animation;
		callbacks.clear();
		rangeStart = 0f;
		rangeEnd = animation == null ? 0f : animation.getDuration();
		time = 0f;
		playing = false;
		finished = true;
	}

	public void add(Animation animation) {
		setAnimation(animation);
	}

	public synchronized Animation getAnimation() {
		return current;
	}

	public Animation getCurrent() {
		return getAnimation();
	}

	public Animation getCurrentAnimation() {
		return getAnimation();
	}

	public synchronized void clear() {
		setAnimation(null);
		listener = null;
	}

	/** Back to playing once, forwards, at speed 1, over the whole clip, from its start. */
	public synchronized void reset() {
		speed = 1f;
		loop = false;
		reverse = false;
		setAnimation(current);
	}

	/** Rewinds to the start of the range (its end when reversed). */
	public synchronized void prepare() {
		time = reverse ? rangeEnd : rangeStart;
		finished = false;
	}

	public synchronized void play() {
		if (current == null) {
			return;
		}
		if (finished) {
			prepare();
		}
		playing = true;
	}

	/** Plays from the start. */
	public synchronized void start() {
		prepare();
		play();
	}

	public void restartAnimation() {
		start();
	}

	public synchronized void pause() {
		playing = false;
	}

	public synchronized void stop() {
		playing = false;
		finished = true;
	}

	/** Empties the channel when its owner gives it back. */
	public synchronized void release() {
		clear();
		speed = 1f;
		loop = false;
		reverse = false;
	}

	public synchronized void setLoop(boolean loop) {
		this.loop = loop;
	}

	public synchronized void setReverse(boolean reverse) {
		this.reverse = reverse;
	}

	public synchronized void setSpeed(float speed) {
		this.speed = speed;
	}

	/** In seconds of the clip. */
	public synchronized void setRangeStart(float start) {
		rangeStart = start;
	}

	/** In seconds of the clip. */
	public synchronized void setRangeEnd(float end) {
		rangeEnd = end;
	}

	/** Position in milliseconds from the start of the clip. */
	public synchronized void setPosition(int millis) {
		setTime(millis * 0.001f);
	}

	/** Position as a fraction (0 to 1) of the clip. */
	public synchronized void setProgress(float fraction) {
		if (current != null) {
			setTime(fraction * current.getDuration());
		}
	}

	public void seek(float fraction) {
		setProgress(fraction);
	}

	private void setTime(float seconds) {
		time = Math.max(rangeStart, Math.min(rangeEnd, seconds));
		finished = false;
	}

	public synchronized void setListener(AnimationListener listener) {
		this.listener = listener;
	}

	public synchronized void addListener(Animation.IAnimationListener callback) {
		callbacks.add(callback);
	}

	/** Advances the clip by delta milliseconds of game time. */
	public void update(long delta) {
		Animation done;
		AnimationListener doneListener;
		Animation.IAnimationListener[] doneCallbacks;
		synchronized (this) {
			if (!playing || current == null) {
				return;
			}
			float step = delta * 0.001f * speed;
			time += reverse ? -step : step;
			float length = rangeEnd - rangeStart;
			if (time <= rangeEnd && time >= rangeStart) {
				return;
			}
			if (loop && length > 0f) {
				float over = reverse ? rangeStart - time : time - rangeEnd;
				over %= length;
				time = reverse ? rangeEnd - over : rangeStart + over;
				return;
			}
			time = reverse ? rangeStart : rangeEnd;
			playing = false;
			finished = true;
			done = current;
			doneListener = listener;
			doneCallbacks = callbacks.toArray(new Animation.IAnimationListener[callbacks.size()]);
		}
		// Told outside the lock: a listener may start the next clip on this channel.
		if (doneListener != null) {
			doneListener.OnAnimationFinish(done);
		}
		for (int i = 0; i < doneCallbacks.length; i++) {
			doneCallbacks[i].callback(done.getModel(), done.getLayer(), done.getName());
		}
	}
}
