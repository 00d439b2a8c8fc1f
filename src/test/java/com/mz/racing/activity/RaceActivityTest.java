package com.mz.racing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mz.b.text.IdIds;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.racing.main.AppInitializer;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.play.components.ComWayPoint;
import com.mz.racing.play.components.ScoreComponent;
import com.mz.racing.play.data.EquipItemInfo;
import com.mz.racing.play.data.GameData;
import com.mz.racing.play.data.RaceDescriptor.RaceMode;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.data.ItemDefine;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.scene.level.ModelSave;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.res.R;
import com.threed.jpct.i;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A normal race (map 1, level 1: normal_race on track01) started as the loadout page starts one,
 * its frames driven as Android's GL thread would and its screens tapped as a player would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-mdpi")
public class RaceActivityTest {
	private RaceDriver driver;
	private RaceActivity activity;

	@After
	public void tearDown() throws InterruptedException {
		driver.stop();
	}

	private void startRace() {
		Activity menu = Robolectric.buildActivity(Activity.class).setup().get();
		// A device with a heap over 128 MB.
		shadowOf((ActivityManager) menu.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryClass(256);
		AppInitializer.init(menu);
		assertEquals("normal", LevelManager.getInstance().getModel(1, 1).getRacePath());
		PlayerInfo.getInstance().MAP_ID = 1;
		PlayerInfo.getInstance().MAP_ID_INDEX = 1;
		// The loadout page always equips a weapon and an active item.
		ArrayList<EquipItemInfo.EquipItem> items = new ArrayList<EquipItemInfo.EquipItem>();
		items.add(new EquipItemInfo.EquipItem(EItemType.ECROSSBOW, true));
		items.add(new EquipItemInfo.EquipItem(EItemType.ETHUNDER, true));
		GameData data = GameData.createRace(RaceMode.SINGLE, new int[0]);
		data.getPlayerData().setItemInfo(new EquipItemInfo(items));
		driver = new RaceDriver(menu, data);
		activity = driver.activity;
	}

	/** Runs the main looper, its clock 50 ms a step, until the race is in the state. */
	private Race play(Race.State state) throws InterruptedException {
		for (int i = 0; i < 3000; i++) {
			driver.step(50);
			// A new player's guide waits for a tap on what it points at.
			tap(activity.getWindow().getDecorView(), IdIds.guide_left_item, IdIds.guide_right_item,
					IdIds.boss_guide_game_pause);
			tap(dialog(), IdIds.dialog_game_pause_guide, IdIds.game_guide_dialog_game_continue);
			Race race = GameInterface.getInstance().getRace();
			if (race != null && race.getCurrentState() == state) {
				return race;
			}
		}
		throw new AssertionError("no " + state);
	}

	private static View dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
	}

	private boolean tap(View root, int... ids) {
		boolean tapped = false;
		for (int id : ids) {
			View view = root == null ? null : root.findViewById(id);
			if (view != null && view.isShown()) {
				view.performClick();
				tapped = true;
			}
		}
		return tapped;
	}

	/** Runs the looper until one of the views is on screen, and taps it. */
	private void tapWhenShown(int... ids) throws InterruptedException {
		for (int i = 0; i < 400; i++) {
			driver.step(50);
			if (tap(activity.getWindow().getDecorView(), ids) || tap(dialog(), ids)) {
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("nothing to tap");
	}

	/**
	 * PICK A CARD: the picked card's reward is kept, the other cards are only shown, then OK takes
	 * taps again. A watchdog stops the main thread if the reveal hangs, so that the test fails.
	 */
	private void pickACard() throws InterruptedException {
		View card = null;
		int wealth = 0;
		for (int i = 0; i < 400 && (card == null || !card.findViewById(IdIds.itemlayout).isShown()); i++) {
			driver.step(50);
			card = activity.findViewById(IdIds.reward_item_fream_01);
			wealth = wealth();
			if (card != null && card.isShown()) {
				card.performClick(); // taken once the cards are ready
			}
		}
		View ok = activity.findViewById(IdIds.finish_sure_button);
		final Thread main = Thread.currentThread();
		final StackTraceElement[][] hang = new StackTraceElement[1][];
		Thread watchdog = new Thread() {
			@SuppressWarnings("removal")
			@Override
			public void run() {
				try {
					Thread.sleep(60000);
					hang[0] = main.getStackTrace();
					main.stop();
				} catch (InterruptedException e) {
				}
			}
		};
		watchdog.start();
		try {
			for (int i = 0; i < 200 && !ok.isClickable(); i++) {
				driver.step(50);
			}
		} catch (ThreadDeath e) {
			Thread.interrupted();
			AssertionError hangs = new AssertionError("the main thread hangs");
			hangs.setStackTrace(hang[0]);
			throw hangs;
		}
		watchdog.interrupt();
		assertTrue(ok.isClickable());
		for (int id : new int[] { IdIds.reward_item_fream_02, IdIds.reward_item_fream_03,
				IdIds.reward_item_fream_04, IdIds.reward_item_fream_05 }) {
			assertTrue(activity.findViewById(id).findViewById(IdIds.itemlayout).isShown());
		}
		String picked = ((TextView) card.findViewById(IdIds.reward_num)).getText().toString();
		assertEquals(wealth + Integer.parseInt(picked.substring(1)), wealth());
	}

	private boolean shown(int id) {
		View view = activity.findViewById(id);
		return view != null && view.isShown();
	}

	/** Gold and every item the player holds. */
	private static int wealth() {
		int wealth = PlayerInfo.getInfo().getGold();
		for (ItemDefine item : PlayerInfo.getInfo().itemDefines) {
			wealth += item.getNumber();
		}
		return wealth;
	}

	private void assertBackAtTheMenu() {
		assertTrue(activity.isFinishing());
		Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
	}

	@Test
	public void normalRaceRunsFromCountdownToFinishAndBackToTheMenu() throws Exception {
		startRace();
		Race race = play(Race.State.START);
		int gold = PlayerInfo.getInfo().getGold();
		assertEquals(Race.RaceType.NORMAL, race.getType());
		// Such a device sees the track to its large view distance.
		assertEquals(3000f, i.n, 0f);
		TextView notice = (TextView) activity.findViewById(IdIds.pickItemText);
		// The equipped thunder, tapped on the HUD once it is ready, is used up.
		int thunder = GameInterface.getItemCount(EItemType.ETHUNDER);
		for (int i = 0; i < 100 && GameInterface.getItemCount(EItemType.ETHUNDER) == thunder; i++) {
			tapWhenShown(IdIds.eqiup_item);
			play(Race.State.START);
		}
		assertEquals(thunder - 1, GameInterface.getItemCount(EItemType.ETHUNDER));
		// The equipped weapon, tapped, fires: its cooldown shows.
		tapWhenShown(IdIds.weapon_item);
		View cooldown = activity.findViewById(IdIds.weapon_item_cooldown);
		for (int i = 0; i < 100 && !cooldown.isShown(); i++) {
			play(Race.State.START);
		}
		assertTrue(cooldown.isShown());
		ModelSave save = GameInterface.getInstance().getCurrentModelSave();
		race = play(Race.State.FINISH);
		// The rivals race at their top speed: one has done a lap when the player has done two.
		int laps = 0;
		for (Entity rival : race.getRaceData().npcCars) {
			laps = Math.max(laps, ((ComWayPoint) rival.getComponent(ComponentType.WAYPOINT)).getLapCount());
		}
		assertTrue(laps >= 1);
		// On the track's 24 waypoints, one behind across the start line is near, three are not.
		assertTrue(ComWayPoint.isWithinRange(0, 23, 3));
		assertFalse(ComWayPoint.isWithinRange(2, 23, 3));
		// A civilian accelerates at its acc in config.xml.
		assertEquals(40f, ((MoveComponent) race.getRaceData().getCivilians()[0].getComponent(ComponentType.MOVE)).getAcceleration(), 0f);
		// The new player's guide steps were shown and tapped through.
		assertTrue(PlayerInfo.getInstance().mGuideProgress >= 206);
		ScoreComponent player = (ScoreComponent) race.getRaceData().playerCar.getComponent(ComponentType.SCORE);
		assertEquals(1, player.zoneState);
		// The thunder picked up on the track was shown on the HUD.
		assertEquals("Thunder x1", notice.getText().toString());
		// Once the finish screen counts the gold, the one kind of item picked up shows in the
		// middle icon alone.
		for (int i = 0; i < 400 && !shown(IdIds.finish_gold_num); i++) {
			driver.step(50);
		}
		assertFalse(shown(IdIds.finish_item_icon_01));
		assertTrue(shown(IdIds.finish_item_icon_02));
		assertFalse(shown(IdIds.finish_item_icon_03));
		pickACard();
		// The finish screen's button leads back to the menu; first place saved three stars.
		tapWhenShown(IdIds.finish_sure_button, IdIds.sure_button);
		// First place pays the level's largest finish reward (300) and its three-star bonus (500).
		assertTrue(PlayerInfo.getInfo().getGold() - gold >= 800);
		assertEquals(3, save.getMaxStar());
		assertBackAtTheMenu();
	}

	@Test
	public void pauseContinueRestartAndQuit() throws Exception {
		startRace();
		Race race = play(Race.State.START);
		while (!activity.isEnableBackPress()) {
			race = play(Race.State.START);
		}
		activity.onBackPressed();
		race = play(Race.State.PAUSE);
		tapWhenShown(R.id.dialog_game_continue);
		while (race.getRaceContext().getRaceTime() < 2000) {
			play(Race.State.START);
		}
		long time = race.getRaceContext().getRaceTime();
		activity.onBackPressed();
		tapWhenShown(R.id.dialog_game_again);
		race = play(Race.State.START);
		assertTrue(race.getRaceContext().getRaceTime() < time);

		activity.onBackPressed();
		tapWhenShown(R.id.dialog_game_exit);
		assertBackAtTheMenu();
	}
}
