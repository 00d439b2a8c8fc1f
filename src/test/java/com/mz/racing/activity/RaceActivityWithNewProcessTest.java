package com.mz.racing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.mz.racing.config.Console;
import com.mz.racing.main.AppInitializer;
import com.mz.racing.play.data.EquipItemInfo;
import com.mz.racing.play.data.GameData;
import com.mz.racing.play.data.RaceDescriptor.RaceMode;
import com.mz.racing.util.GameLauncher;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Both sides of the race process in one: the race side gets its Console through the launch data and,
 * on leaving, broadcasts the reload that the menu side answers by reading the save again. The exit's
 * System.exit is not run (it would end the test's JVM).
 */
@RunWith(RobolectricTestRunner.class)
public class RaceActivityWithNewProcessTest {

	@After
	public void tearDown() {
		Console.getInstance().setRunGameInNewProcess(false);
	}

	@Test
	public void raceProcessTakesTheConsoleAndMakesTheMenuReloadTheSave() {
		Application app = RuntimeEnvironment.getApplication();
		Activity menu = Robolectric.buildActivity(Activity.class).setup().get();
		AppInitializer.init(menu);
		PlayerInfo.getInstance().MAP_ID = 1;
		PlayerInfo.getInstance().MAP_ID_INDEX = 1;
		Console.getInstance().setRunGameInNewProcess(true);
		GameData data = GameData.createRace(RaceMode.SINGLE, new int[0]);
		data.getPlayerData().setItemInfo(new EquipItemInfo(new ArrayList<EquipItemInfo.EquipItem>()));
		GameLauncher.startGame(menu, data);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(RaceActivityWithNewProcess.class.getName(), intent.getComponent().getClassName());

		// The race process starts with a default Console and takes the menu's from the launch data.
		Console.setInstance(null);
		RaceActivityWithNewProcess race = Robolectric.buildActivity(RaceActivityWithNewProcess.class, intent)
				.setup().get();
		assertTrue(Console.getInstance().isRunGameInNewProcess());

		// The race saves what it won; the menu's copy is older until the broadcast arrives.
		int gold = PlayerInfo.getInstance().getGold();
		PlayerInfo.getInstance().setGold(gold + 500);
		Init.save(race);
		PlayerInfo.getInstance().setGold(gold);
		race.beforeSwitchingToOtherActivity();
		assertEquals("com.mz.racing.action.reload", shadowOf(app).getBroadcastIntents().get(0).getAction());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(gold + 500, PlayerInfo.getInstance().getGold());
	}
}
