/*
 * Drives an AnimeChannel with updates in milliseconds against a clip duration in seconds. It
 * checks when finish listeners fire for one-shot playback, ranged playback at half speed and
 * looping playback, and then how ChannelPool reuses released indices.
 */
package com.mz.jpctl.anim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.mz.jpctl.animation.Animation;
import com.mz.jpctl.animation.AnimationListener;
import com.threed.jpct.Object3D;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * A clip that plays once tells its listeners at its end; a looping clip plays on; indices come
 * back to the pool.
 */
public class AnimeChannelTest {
	private final List<Animation> finished = new ArrayList<Animation>();

	@Test
	public void aClipPlayedOnceEndsAndIsReported() {
		Object3D model = new Object3D(new float[] { -1, 1, -1, 1, -1, 1 });
		Animation clip = new Animation("zhua", model, 1);
		AnimeChannel channel = new AnimeChannel();
		channel.setAnimation(clip);
		channel.setLoop(false);
		channel.play();
		channel.setListener(new AnimationListener() {
			@Override
			public void OnAnimationFinish(Animation animation) {
				finished.add(animation);
			}
		});
		final List<String> names = new ArrayList<String>();
		channel.addListener(new Animation.IAnimationListener() {
			@Override
			public void callback(Object3D player, int index, String name) {
				names.add(name);
			}
		});

		// getDuration is in seconds and update takes milliseconds, so this is the clip's length in
		// update units.
		long millis = (long) (clip.getDuration() * 1000);
		channel.update(millis / 2);
		assertEquals(0, finished.size());
		// Half the clip finishes nothing; a further full duration runs past the end and fires both
		// the finish listener and the named callback once.
		channel.update(millis);
		assertEquals(1, finished.size());
		assertSame(clip, finished.get(0));
		assertEquals("zhua", names.get(0));
		// A clip that has finished stays finished, so a further update adds no second report.
		channel.update(millis);
		assertEquals(1, finished.size());

		// the second half only, at half speed: twice the half clip's time
		channel.setAnimation(clip);
		channel.setRangeStart(clip.getDuration() * 0.5f);
		channel.setRangeEnd(clip.getDuration());
		channel.setSpeed(0.5f);
		channel.play();
		// Half the clip played at speed 0.5 takes one full duration of real time, so millis - 10
		// falls just short of the end and the extra 20 ms crosses it.
		channel.update(millis - 10);
		assertEquals(1, finished.size());
		channel.update(20);
		assertEquals(2, finished.size());

		// looping never ends
		channel.setAnimation(clip);
		channel.setLoop(true);
		channel.start();
		// Ten full durations on a looping clip still add no finish report.
		channel.update(millis * 10);
		assertEquals(2, finished.size());
	}

	@Test
	public void thePoolHandsOutTheLowestFreeIndex() {
		int first = ChannelPool.acquire();
		int second = ChannelPool.acquire();
		ChannelPool.release(first);
		// Releasing the first index and then acquiring again returns that same index.
		assertEquals(first, ChannelPool.acquire());
		ChannelPool.release(first);
		ChannelPool.release(second);
		// Releasing -1, an index that was never handed out, must not throw.
		ChannelPool.release(-1);
	}
}
