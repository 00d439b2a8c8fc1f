/*
 * Opens the garage with mIsRandomEnimes set so RandomEnemiesDialog appears, then checks its
 * buttons. A refresh costs 500 gold: with 100 gold it is refused with a toast and gold stays, with
 * enough gold the price is taken and counted. Accepting finishes the menu and starts RaceActivity
 * with gameData on the offered map and level, clearing mHasRandomEnemy.
 */
package com.mz.racing.randomenemies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mz.b.text.IdIds;
import com.mz.b.text.StringRes;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.activity.MenuDriver;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.view2d.init2d.PlayerInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RandomEnemiesDialogTest {

	@Test
	public void theFreeOfferedRaceStartsWithLittleGold() throws Exception {
		MenuDriver menu = new MenuDriver();
		MainActivity activity = menu.activity;
		// 100 gold is below the 500 a refresh costs, so the refresh below must be refused.
		PlayerInfo.getInfo().setGold(100);
		PlayerInfo.getInfo().mIsRandomEnimes = true;
		// Switching from the current page to the car select page opens the garage; the idle gives
		// the dialog time to show.
		activity.onSwitch(activity.mCurPageId, MainActivity.EPAGE.PAGE_SELECT_CAR);
		menu.idle(2000);
		assertTrue(ShadowDialog.getLatestDialog() instanceof RandomEnemiesDialog);
		// The first offer is kept so the race's map and level can be compared with it after
		// accepting.
		RandomEnemiesMapInfo offered = PlayerInfo.getInfo().mMapInfos.get(0);
		// another offer costs 500: too little gold keeps this one
		menu.clickInDialog(IdIds.random_refesh_button, 0);
		// The refusal shows string_des_210 and leaves the 100 gold untouched.
		assertEquals(activity.getString(StringRes.string_des_210), ShadowToast.getTextOfLatestToast());
		assertEquals(100, PlayerInfo.getInfo().getGold());

		ShadowDialog.getLatestDialog().findViewById(IdIds.random_changle_button).performClick();
		assertTrue(activity.isFinishing());
		// The race intent is read from the menu's shadow, which records the start it asked for.
		Intent race = shadowOf(activity).getNextStartedActivity();
		assertEquals(RaceActivity.class.getName(), race.getComponent().getClassName());
		assertTrue(race.hasExtra("gameData"));
		assertEquals(offered.getMapId(), PlayerInfo.getInfo().MAP_ID);
		assertEquals(offered.getMapIndex(), PlayerInfo.getInfo().MAP_ID_INDEX);
		assertFalse(PlayerInfo.getInfo().mHasRandomEnemy);
	}

	@Test
	public void anotherOfferCostsGold() throws Exception {
		MenuDriver menu = new MenuDriver();
		PlayerInfo.getInfo().mIsRandomEnimes = true;
		menu.activity.onSwitch(menu.activity.mCurPageId, MainActivity.EPAGE.PAGE_SELECT_CAR);
		menu.idle(2000);
		// Gold is read after the dialog is up, so the check holds whatever the save starts with:
		// exactly 500 taken and one refresh counted.
		int gold = PlayerInfo.getInfo().getGold();
		menu.clickInDialog(IdIds.random_refesh_button, 0);
		assertEquals(gold - 500, PlayerInfo.getInfo().getGold());
		assertEquals(1, PlayerInfo.getInfo().mIsRefrshCounts);
	}
}
