/*
 * Decides when the single police car may chase the player and drives AIPoliceMoving each frame. At
 * onStart police are allowed always in the "escapeCop" task, otherwise with probability
 * allowChance. While allowed, chases remain and the police mover is waiting, updateChaseDecision
 * checks the player's total and zone times against config limits; a yes uses up one chase (none in
 * the unlimited mode) and activates the police. The mover and the police entity are then updated
 * every frame whether or not a chase started.
 */
package com.mz.racing.play.ai;

import com.common.util.math.RandomUtil;
import com.mz.jpctl.debug.DebugLog;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.Entity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.play.components.ScoreComponent;
import com.mz.racing.play.data.TrackRecord;
import com.mz.racing.play.normalrace.NormalRace;
import com.mz.racing.play.objective.RaceObjective;

public class PoliceAiSystem extends RaceSystem {
	private Entity policeCar;
	private Entity playerCar;
	private ScoreComponent playerScore;
	private TrackRecord policeSettings;
	private AIPoliceMoving policeMoving;
	private boolean allowPolice;
	private boolean chasing;
	private RaceObjective policeConfig;
	/**
	 * One chase per race by default; Integer.MAX_VALUE marks the unlimited mode and is never
	 * decremented.
	 */
	private int maxChases = 1;
	private int remainingChases;
	private long cooldownTimer;
	private int escalationLevel;
	/**
	 * Static, so it is shared across instances: set true by AIPoliceMoving when a chase starts,
	 * cleared on give-up, destruction and construction of this system.
	 */
	public static boolean policeSpawned = false;
	private float allowChance;

	public PoliceAiSystem(NormalRace context) {
		super(context.getGameContext());
		PoliceAiSystem.policeSpawned = false;

		this.policeCar = context.getNormalRaceData().policeCar;
		this.playerCar = context.getNormalRaceData().playerCar;

		this.playerScore = ((ScoreComponent) this.playerCar
				.getComponent(ComponentType.SCORE));
		this.policeSettings = context.getNormalRaceData().getPoliceConfig();
		this.policeConfig = GameInterface.getInstance()
				.getCurrentLevel().getChallenge();

		boolean chaseMode = false;
		if (this.policeConfig.getTaskId().equals("escapeCop")) {
			DebugLog.log("ZZH", "Cop escape Mode!!!!");
			this.maxChases = Integer.MAX_VALUE;
			chaseMode = true;
		}

		Entity[] policeEntities = new Entity[] { policeCar };

		this.policeMoving = new AIPoliceMoving(context, policeEntities,
				this.policeSettings, chaseMode);
		// env.slowFactor (the race XML's police value) is the chance, compared against nextFloat() in [0, 1), that police are allowed in
		// a race.
		this.allowChance = context.getNormalRaceData().env.slowFactor;
	}

	/**
	 * Total time over TimeB asks for a chase, then passes through the gate below; zone time over
	 * TimeA returns true at once, skipping the gate. The gate applies while one chase remains:
	 * cooldownTimer starts at 0, so the first call only decrements it, and each later negative
	 * value rolls a new cooldown and adds 0 to 99 to escalationLevel, chasing only above 90 and
	 * halving otherwise. Example: 60 becomes 30; a later roll of 70 gives 100, which starts a
	 * chase.
	 */
	private boolean updateChaseDecision(float frameTimeMs) {
		if (this.playerScore.getTotalTime() > this.policeSettings.getTimeB()) {
			this.chasing = true;
		} else {
			if (this.playerScore.getZoneTime() > this.policeSettings
					.getTimeA()) {
				this.chasing = true;
				return this.chasing;
			}
			this.chasing = false;
		}

		if ((this.chasing) && (this.remainingChases == 1)) {
			if (this.cooldownTimer < 0L) {
				// nextInt(4) gives 0 to 3, so the next roll waits 8000, 9000, 10000 or 11000 ms.
				this.cooldownTimer = (RandomUtil.nextInt(4) * 1000 + 8000);
				this.escalationLevel += RandomUtil.nextInt(100);
				if (this.escalationLevel > 90) {
					this.chasing = true;
				} else {
					this.escalationLevel /= 2;
					this.chasing = false;
				}
			} else {
				this.cooldownTimer = ((long) (this.cooldownTimer - frameTimeMs));
				this.chasing = false;
			}
		}

		return this.chasing;
	}

	@Override
	protected void onPreStart() {
		super.onPreStart();

		this.chasing = false;
		this.cooldownTimer = 0L;
		this.escalationLevel = 0;
		this.remainingChases = this.maxChases;
		this.policeMoving.stop();
	}

	@Override
	protected void onQuit() {
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The unlimited mode set in the constructor always allows police; otherwise nextFloat() in
		// [0, 1) must fall under allowChance.
		if (this.maxChases == Integer.MAX_VALUE)
			this.allowPolice = true;
		else {
			this.allowPolice = (RandomUtil.nextFloat() < this.allowChance);
		}

		DebugLog.log("ZZH", "OnStart - Random result, allow police :"
				+ this.allowPolice);

		this.chasing = false;
		this.cooldownTimer = 0L;
		this.escalationLevel = 0;
		this.remainingChases = this.maxChases;
		this.policeMoving.start();
	}

	@Override
	public void reset() {
		super.reset();
		this.chasing = false;
		this.remainingChases = this.maxChases;
		this.cooldownTimer = 0L;
		this.escalationLevel = 0;
		this.policeMoving.resetCars();
	}

	@Override
	public void update(long frameTimeMs) {
		// isWaiting keeps a new decision from being made while a chase, destruction or freeze is
		// in progress.
		if ((this.allowPolice) && (this.remainingChases > 0)
				&& (this.policeMoving.isWaiting())) {
			if (updateChaseDecision(frameTimeMs)) {
				if (this.remainingChases != Integer.MAX_VALUE) {
					this.remainingChases -= 1;
				}
				this.policeMoving.setPoliceActive(true);
			}
		}

		this.policeMoving.update(frameTimeMs);
		this.policeCar.update(frameTimeMs);
	}
}
