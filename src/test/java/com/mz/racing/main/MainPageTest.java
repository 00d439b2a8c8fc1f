/*
 * Walks the main page's settings through MenuDriver clicks: the about, help and set tabs switch
 * panels, the voice, vibration and control toggles are flipped and must survive Init.reload, and
 * two taps on selectCar open the garage. iconOf reads which drawable resource a view's background
 * was made from, so the voice toggle's state is checked by its icon.
 */
package com.mz.racing.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;

import com.mz.b.text.IdIds;
import com.mz.b.text.DrawableIds;
import com.mz.jpctl.audio.MusicManager;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.activity.MainActivity.EPAGE;
import com.mz.racing.activity.MenuDriver;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.selectcar.SelectCar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainPageTest {

	/**
	 * getCreatedFromResId gives the resource id the background drawable was loaded from.
	 */
	private static int iconOf(MainActivity activity, int id) {
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void tabsShowTheirPanelsSettingsAreKeptAcrossLaunchesAndStartOpensTheGarage() {
		MenuDriver menu = new MenuDriver();
		MainActivity activity = menu.activity;
		assertEquals(EPAGE.PAGE_MAIN, activity.mCurPageId);

		menu.click("setinterface_spread", 25);
		assertEquals(View.VISIBLE, activity.findViewById(IdIds.mainpage_set_about_content).getVisibility());
		menu.click("option_help", 25);
		assertEquals(View.VISIBLE, activity.findViewById(IdIds.mainpage_set_help_content).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(IdIds.mainpage_set_about_content).getVisibility());
		menu.click("option_set", 25);
		assertEquals(View.VISIBLE, activity.findViewById(IdIds.mainpage_set_set_content).getVisibility());
		// a new player has sound and vibration on and touch control
		menu.click("voice", 25);
		menu.click("vibration", 25);
		menu.click("control", 25);
		// Turning voice off leaves no music playing.
		assertFalse(MusicManager.getInstance().hasCurrentMusic());
		assertEquals(DrawableIds.set_set_off, iconOf(activity, IdIds.set_set_voice_control));

		// next launch: the save is read again
		Init.reload(activity);
		assertFalse(PlayerInfo.getInfo().isVoiceEnable);
		assertFalse(PlayerInfo.getInfo().isVibEnable);
		// The control toggle moved the new player's touch control to mode 1.
		assertEquals(1, PlayerInfo.getInfo().OperationMode);
		menu.click("voice", 25);
		menu.click("vibration", 25);
		assertEquals(DrawableIds.set_set_on, iconOf(activity, IdIds.set_set_voice_control));
		// Turning vibration back on vibrates the device for 100 ms, which the shadow records.
		assertEquals(100, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

		// the first tap closes the panel, the second opens the garage
		menu.click("selectCar", 25);
		menu.click("selectCar", 2000);
		assertTrue(activity.mCurrentPage instanceof SelectCar);
	}
}
