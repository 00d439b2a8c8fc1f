package com.mz.racing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.mz.b.text.IdIds;
import com.mz.jpctl.components.AsyncLoading;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ConversationDialog;
import com.mz.racing.play.Race;
import com.mz.racing.view2d.dialog.ConfirmDialog;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.selectcar.SelectCar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/**
 * A new player's first start: the first tap plays the plot, then the scripted first race (the
 * boss fight of map 0, level 0) runs to its end and leads back to the garage, where the guides
 * begin.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-mdpi")
public class FirstStartTest {

	/** The view with this id on the latest dialog, or else in the activity, when it is on screen. */
	private static View shown(int id) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
		if (view == null) {
			view = GameInterface.getInstance().getActivity().findViewById(id);
		}
		return view != null && view.isShown() ? view : null;
	}

	@Test
	public void firstTapPlaysThePlotAndTheScriptedRaceThenTheGuidesBegin() throws Exception {
		ShadowChoreographer.setPaused(true);
		MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		while (AsyncLoading.getInstance() != null && AsyncLoading.getInstance().hasRequests()) {
			MenuDriver.idle(100);
		}
		assertTrue(PlayerInfo.getInfo().IS_FIRST_CHALLGE_BOSS);
		menu.getWindow().getDecorView().findViewWithTag("selectCar").performClick();
		MenuDriver.idle(500);
		Dialog plot = ShadowDialog.getLatestDialog();
		assertTrue(plot instanceof ConversationDialog && plot.isShowing());
		for (int i = 0; i < 40 && plot.isShowing(); i++) {
			plot.findViewById(IdIds.conv_root).performClick();
			MenuDriver.idle(100);
		}

		RaceDriver driver = new RaceDriver(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		Race race = null;
		for (int i = 0; i < 5000 && (race == null || race.getCurrentState() != Race.State.FINISH); i++) {
			race = driver.step(100);
			// The guides shown in the race wait for a tap on what they point at.
			for (int id : new int[] { IdIds.guide_left_item, IdIds.boss_guide_game_pause, IdIds.dialog_game_pause_guide,
					IdIds.game_guide_dialog_game_continue }) {
				if (shown(id) != null) {
					shown(id).performClick();
				}
			}
		}
		assertEquals(Race.RaceType.BOSS_FIGHT, race.getType());
		assertEquals(0, PlayerInfo.getInfo().MAP_ID);
		for (int i = 0; i < 400 && shown(IdIds.finish_sure_button) == null; i++) {
			driver.step(50);
		}
		// The first race's reward of 100 is paid once: a new save has no double-reward map.
		assertEquals(2100, PlayerInfo.getInfo().getGold());
		shown(IdIds.finish_sure_button).performClick();
		MenuDriver.idle(100);
		assertFalse(PlayerInfo.getInfo().IS_FIRST_CHALLGE_BOSS);
		assertEquals(1, PlayerInfo.getInfo().MAP_ID);
		Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		driver.stop();

		// The garage shows the player's own car and asks whether to follow the guide.
		MainActivity garage = Robolectric.buildActivity(MainActivity.class, back).setup().get();
		MenuDriver.idle(2000);
		assertTrue(garage.mCurrentPage instanceof SelectCar);
		assertEquals(0, PlayerInfo.getInfo().CAR_ID);
		assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
	}
}
