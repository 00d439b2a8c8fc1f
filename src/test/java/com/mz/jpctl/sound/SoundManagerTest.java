/*
 * Initialises the SoundManager singleton with the test application and loads one raw sound. The
 * test then reads the manager's private SoundPool by reflection, so that the Robolectric shadow
 * can report which resources were played. The sound plays while enabled, stays silent after
 * disable, and plays again after enable.
 */
package com.mz.jpctl.sound;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import com.mz.b.text.RawRes;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The sound setting: loaded sounds play while enabled and stay silent while disabled.
 */
@RunWith(RobolectricTestRunner.class)
public class SoundManagerTest {

	@Test
	public void disableSilencesAndEnableRestores() throws Exception {
		SoundManager.init(RuntimeEnvironment.getApplication());
		SoundManager sounds = SoundManager.getInstance();
		sounds.load(RawRes.voice_btn_click);
		assertTrue(sounds.isLoaded(RawRes.voice_btn_click));
		// Reflection depends on the field being named "pool"; renaming it breaks this test.
		Field field = SoundManager.class.getDeclaredField("pool");
		field.setAccessible(true);
		SoundPool pool = (SoundPool) field.get(sounds);

		sounds.playSound(RawRes.voice_btn_click);
		assertTrue(shadowOf(pool).wasResourcePlayed(RawRes.voice_btn_click));

		// Cleared so that the next assertion sees only what is played after disable.
		shadowOf(pool).clearPlayed();
		sounds.disable();
		sounds.playSound(RawRes.voice_btn_click);
		assertFalse(shadowOf(pool).wasResourcePlayed(RawRes.voice_btn_click));

		sounds.enable();
		// Checked through play rather than playSound, so both paths are seen to reach the pool.
		sounds.play(RawRes.voice_btn_click);
		assertTrue(shadowOf(pool).wasResourcePlayed(RawRes.voice_btn_click));
	}
}
