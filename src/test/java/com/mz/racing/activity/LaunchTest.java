package com.mz.racing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.mz.b.text.IdIds;
import com.mz.racing.main.MainPage;
import com.mz.racing.view2d.util.Util;
import com.mzgame.motorcycle.CmgameApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/**
 * Launch: the splash's one second timer opens MainActivity, which shows the main page and loads
 * the garage, the player's car and hero into its 3D view.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Before
	public void setUp() {
		// no garage left loaded by an earlier test in this JVM
		Util.releaseGarageResources(null);
	}

	@Test
	public void splashOpensTheMainPageOverTheGarage() throws Exception {
		// the main page's looping animations take a frame each time the clock moves
		ShadowChoreographer.setPaused(true);
		// a new process: no MainActivity has started yet
		CmgameApplication.debugMode = false;
		FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
		for (int i = 0; i < 150 && !first.isFinishing(); i++) {
			Thread.sleep(20);
		}
		Intent next = shadowOf(first).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
		MainActivity main = controller.get();
		assertTrue(main.mCurrentPage instanceof MainPage);
		assertTrue(main.findViewById(IdIds.begin_btn).isShown());

		for (int i = 0; i < 200 && (main.isDataDirty() || main.getM3DPersonModel() == null); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
		}
		for (int i = 0; i < Util.loadedModels.length; i++) {
			assertNotNull(main.m3DRenderer.loadObject(Util.modelPaths[i]));
		}
		assertFalse(main.isDataDirty());
		assertTrue(main.getM3DPersonModel().b(main.getMotorModel()));
		controller.pause().stop().destroy();
	}
}
