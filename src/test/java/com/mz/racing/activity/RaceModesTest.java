package com.mz.racing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mz.b.text.IdIds;
import com.mz.clrh.ClrhFee;
import com.mz.jpctl.components.AsyncLoading;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.play.SystemManager;
import com.mz.racing.play.bossfight.BossAiBase;
import com.mz.racing.play.components.ScoreComponent;
import com.mz.racing.play.data.EquipItemInfo;
import com.mz.racing.play.data.GameData;
import com.mz.racing.play.data.RaceDescriptor.RaceMode;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.res.R;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Each race mode of map 1 (the boss fight on map 3) started as the item page starts one, its
 * frames driven as Android's GL thread would, until the race finishes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-mdpi")
public class RaceModesTest {
	private RaceDriver driver;
	private Race previousRace;

	@After
	public void tearDown() throws InterruptedException {
		ClrhFee.answerPaid(false);
		driver.stop();
	}

	private void startRace(int level) {
		startRace(1, level, EItemType.ETHUNDER);
	}

	/** Unlocks the map up to the level, equips the items and starts the level's race. */
	private void startRace(int map, int level, EItemType... equipped) {
		previousRace = GameInterface.getInstance() == null ? null : GameInterface.getInstance().getRace();
		MenuDriver menuDriver = new MenuDriver();
		// The player picks the level while the garage finishes loading.
		while (AsyncLoading.getInstance() != null && AsyncLoading.getInstance().hasRequests()) {
			menuDriver.idle(100);
		}
		MainActivity menu = menuDriver.activity;
		for (int i = 2; i <= map; i++) {
			LevelManager.getInstance().unlockMap(i);
		}
		for (int i = 2; i <= level; i++) {
			LevelManager.getInstance().unlockModel(map, i);
		}
		// A player past the first race's tutorial.
		PlayerInfo.getInstance().mGuideProgress = 207;
		PlayerInfo.getInstance().mGuideProgress_Weapon1 = true;
		PlayerInfo.getInstance().mGuideProgress_Weapon2 = true;
		PlayerInfo.getInstance().MAP_ID = map;
		PlayerInfo.getInstance().MAP_ID_INDEX = level;
		GameData data = GameData.createRace(RaceMode.SINGLE, new int[0]);
		ArrayList<EquipItemInfo.EquipItem> items = new ArrayList<EquipItemInfo.EquipItem>();
		for (EItemType type : equipped) {
			items.add(new EquipItemInfo.EquipItem(type, true));
		}
		data.getPlayerData().setItemInfo(new EquipItemInfo(items));
		menu.prepareRelease();
		menu.finish();
		driver = new RaceDriver(menu, data);
	}

	/**
	 * Runs the main looper, its clock 200 ms a step, until the race reaches the state or one after it.
	 */
	private Race play(Race.State state, int steps) throws InterruptedException {
		for (int i = 0; i < steps; i++) {
			Race race = driver.step(200);
			if (race != null && race != previousRace && race.getCurrentState().compareTo(state) >= 0) {
				return race;
			}
		}
		throw new AssertionError("no " + state + ": " + GameInterface.getInstance().getRace().getCurrentState());
	}

	/** Starts the level's race and plays it to its end; a time-over relive offer is declined. */
	private void raceToTheEnd(int level) throws InterruptedException {
		startRace(level);
		play(Race.State.START, 1000);
		if (play(Race.State.PAUSE, 3000).getCurrentState() == Race.State.PAUSE) {
			ShadowDialog.getLatestDialog().findViewById(IdIds.dialog_cancel).performClick();
		}
		play(Race.State.FINISH, 3000);
	}

	/** Rivals behind the leading player get the rubber band's boost from the player's speed: none stops dead. */
	@Test
	public void rivalsBehindTheLeadingPlayerKeepTheirSpeed() throws Exception {
		startRace(1);
		Race race = play(Race.State.START, 1000);
		float slowest = Float.MAX_VALUE;
		for (int i = 0; i < 60 && race.getCurrentState() == Race.State.START; i++) {
			driver.step(200);
			for (Entity rival : race.getRaceData().npcCars) {
				float speed = ((MoveComponent) rival.getComponent(ComponentType.MOVE)).getSpeed();
				if (i >= 30) {
					slowest = Math.min(slowest, speed);
				}
			}
		}
		assertTrue(slowest > 100f);
	}

	@Test
	public void goldRaceEndsWhenItsTimeIsUp() throws Exception {
		raceToTheEnd(3);
	}

	@Test
	public void timingRaceIsLostWhenItsTimeRunsOutAndTheRelivingIsDeclined() throws Exception {
		startRace(2);
		// The countdown keeps to the wall clock, and so does the race clock until the start.
		Race race = null;
		for (int i = 0; i < 2000 && (race == null || race == previousRace || race.getCurrentState() != Race.State.START); i++) {
			race = driver.step(10);
		}
		// The player is held, as a cobweb's hit holds a car, until the time has run out.
		((MoveComponent) race.getRaceData().playerCar.getComponent(ComponentType.MOVE)).setMovementEnabled(false);
		// The last seconds show in red digits.
		for (int i = 0; i < 3000 && race.getRaceContext().getTimeLeft() > 3000; i++) {
			driver.step(200);
		}
		driver.step(200);
		assertNotNull(driver.activity.findViewById(R.id.game_time_secOne).getBackground());
		play(Race.State.PAUSE, 3000);
		ShadowDialog.getLatestDialog().findViewById(IdIds.dialog_cancel).performClick();
		play(Race.State.FINISH, 3000);
		assertEquals(0, LevelManager.getInstance().getModelSave(1, 2).getMaxStar());
	}

	@Test
	public void eliminatedRivalsStayStoppedAndAnEliminatedPlayerLoses() throws Exception {
		startRace(4);
		Race race = play(Race.State.START, 1000);
		// A rival is stuck at the start and the player, ahead of it, is held, as cobwebs hold cars.
		((MoveComponent) race.getRaceData().playerCar.getComponent(ComponentType.MOVE)).setMovementEnabled(false);
		Entity stuck = race.getRaceData().npcCars[0];
		MoveComponent stuckMove = (MoveComponent) stuck.getComponent(ComponentType.MOVE);
		ModelComponent stuckModel = (ModelComponent) stuck.getComponent(ComponentType.MODEL3D);
		stuckMove.setMovementEnabled(false);
		// The stuck rival, last, is the first out: hidden, and stopped once it is free again.
		for (int i = 0; i < 1000 && stuckModel.getObject3d().isVisible(); i++) {
			driver.step(200);
		}
		stuckMove.setMovementEnabled(true);
		SimpleVector at = stuckModel.position(new SimpleVector());
		// Then the player, last of those still racing though the stuck rival ranks behind it.
		play(Race.State.FINISH, 3000);
		assertEquals(0f, stuckMove.getSpeed(), 0f);
		assertEquals(at, stuckModel.position(new SimpleVector()));
		assertEquals(0, LevelManager.getInstance().getModelSave(1, 4).getMaxStar());
		assertNull(LevelManager.getInstance().getModelSave(1, 5));
	}

	@Test
	public void demolitionEndsWhenTheRelivingIsDeclined() throws Exception {
		raceToTheEnd(5);
	}

	/** A new player's three micro air vehicles, each launched once the slot is ready, destroy the three rivals. */
	@Test
	public void demolitionIsWonByItsMissiles() throws Exception {
		startRace(1, 5, EItemType.EMICRO_AIR_VEHICLE);
		Race race = play(Race.State.START, 1000);
		for (int i = 0; i < 1000 && race.getCurrentState() == Race.State.START; i++) {
			driver.activity.findViewById(IdIds.eqiup_item).performClick();
			driver.step(200);
		}
		ScoreComponent score = race.getRaceData().playerCar.getComponent(ComponentType.SCORE);
		assertEquals(3, score.getHitCount());
		play(Race.State.FINISH, 3000);
		assertEquals(3, LevelManager.getInstance().getModelSave(1, 5).getMaxStar());
	}

	/** Bolts and micro air vehicles, launched at the fight's speed of 800, catch the boss ahead. */
	@Test
	public void crossbowBoltsAndMicroAirVehiclesReachTheBoss() throws Exception {
		startRace(1, 6, EItemType.ECROSSBOW, EItemType.EMICRO_AIR_VEHICLE);
		Race race = play(Race.State.START, 1000);
		BossAiBase boss = race.getRaceData().bossCar.getComponent(ComponentType.AI);
		// The boss comes after the free ride and takes hits once it has entered, the first from the
		// player's gun.
		for (int i = 0; i < 1000 && boss.getHp() == boss.getFullHp(); i++) {
			driver.step(200);
		}
		assertTrue(hitsTheBoss(boss, IdIds.weapon_item));
		// The bolts still flying run out.
		for (int i = 0; i < 100; i++) {
			driver.step(50);
		}
		assertTrue(hitsTheBoss(boss, IdIds.eqiup_item));
	}

	/** Taps the slot for 8 s: whether the boss meanwhile loses at once the 70 of an item's hit; a bullet of the player's gun takes 10. */
	private boolean hitsTheBoss(BossAiBase boss, int slot) throws InterruptedException {
		for (int i = 0; i < 160; i++) {
			float hp = boss.getHp();
			driver.activity.findViewById(slot).performClick();
			driver.step(50);
			if (hp - boss.getHp() >= 70f) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void bossFightEndsWhenThePlayersGunKnocksTheBossOutAndMap3sUnlocksTony() throws Exception {
		startRace(3, 4, EItemType.ETHUNDER);
		// The player's machine gun fires by itself once the boss is in front; its bullets hit. A
		// player the boss brings down pays to ride on.
		ClrhFee.answerPaid(true);
		Race race = null;
		for (int i = 0; i < 5000 && (race == null || race == previousRace || race.getCurrentState() != Race.State.FINISH); i++) {
			race = driver.step(200);
			if (race != null && race.getCurrentState() == Race.State.PAUSE && ShadowDialog.getLatestDialog().isShowing()) {
				ShadowDialog.getLatestDialog().findViewById(IdIds.dialog_confirm).performClick();
			}
		}
		BossAiBase boss = (BossAiBase) race.getRaceData().bossCar.getComponent(ComponentType.AI);
		assertTrue(boss.isKilledByPlayer());
		// The level's events run on the GL thread just after the race turns FINISH.
		for (int i = 0; i < 50 && !PlayerInfo.getInfo().hasCharacter(2); i++) {
			driver.step(200);
		}
		assertTrue(PlayerInfo.getInfo().hasCharacter(2));
	}

	@Test
	public void bossFightIsLostWhenThePlayerIsDownAndNotRevived() throws Exception {
		startRace(6);
		Race race = play(Race.State.START, 1000);
		// The boss hits the player, each hit once the last one's hurt time is over.
		for (int i = 0; i < 110 && race.getCurrentState() == Race.State.START; i++) {
			if (i % 11 == 0) {
				race.getRaceData().playerCar.onHitBy(race.getRaceData().bossCar);
			}
			driver.step(200);
		}
		// Down: the race waits for the answer to the relive offer, which is declined.
		assertEquals(Race.State.PAUSE, race.getCurrentState());
		ShadowDialog.getLatestDialog().findViewById(IdIds.dialog_cancel).performClick();
		play(Race.State.FINISH, 3000);
		BossAiBase boss = (BossAiBase) race.getRaceData().bossCar.getComponent(ComponentType.AI);
		assertFalse(boss.isKilledByPlayer());
		assertFalse(SystemManager.getInstance().getRaceTask().getCondition().isPassed());
	}
}
