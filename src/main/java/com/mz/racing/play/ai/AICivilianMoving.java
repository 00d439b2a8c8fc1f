package com.mz.racing.play.ai;

import com.common.util.math.RandomUtil;
import com.mz.jpctl.math.VectorMath;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.jpctl.util.EngineHelper;
import com.mz.racing.play.Race;
import com.mz.racing.play.ParticleManager;
import com.mz.racing.play.character.skill.CharacterSkillSystem;
import com.mz.racing.play.character.skill.CharacterSkillSystem.SkillEffect;
import com.mz.racing.play.components.ComWayPoint;
import com.mz.racing.play.components.EffectComponent;
import com.mz.racing.play.components.GoldCarrierComponent;
import com.mz.racing.play.components.ScoreComponent;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

/**
 * <b>功能:</b> AI 控制交通车的运动<br/>
 */
public class AICivilianMoving extends AIMoving {
	/**
	 * The chosen entry is stored through ComWayPoint.setSpeed. steerTowardsWayPoint reads it back
	 * as getSpeed and multiplies it by the waypoint height.
	 */
	protected static final float[] LANE_OFFSETS = new float[] {
			-0.33f, -0.11f,// 左车道
			0.11f, 0.33f, // 右车道
	};
	Entity carEntity;
	ComWayPoint wayPoint;
	ScoreComponent scoreComponent;	
	protected AICivilianState[] states;
	protected long[] stateTimers;
	protected EffectComponent[] effects;
	protected int[] lanes;
	protected long[] turnTimers;
	/**
	 * -1 means no car is boosted. The FREEZE branch boosts a car only while this is -1, so at most
	 * one car is boosted at a time.
	 */
	protected int frozenCarIndex = -1;
	/**
	 * Accumulates random floats between rolls. It is reset to 0 on success and halved on a miss.
	 */
	protected float respawnRoll;
	protected float savedSpeed;// speed of the boosted car before the boost
	protected Object3D[] goldFlags;
	protected GoldCarrierComponent[] goldCarriers;
	protected int[] spinDirections;
	protected SimpleVector[] spinAxes;
	protected SimpleVector[] rollAxes;
	protected SimpleVector[] crashNormals;
	protected boolean released;
	/**
	 * Counts down in update. A respawn may give a car its gold effects only once this reaches 0,
	 * so that happens at most once per 10000 ms.
	 */
	protected long lockTimer = 10000L;
	protected int pathLength;
	protected int laneWindow;
	protected boolean running;

	/**
	 * @param race
	 *            比赛
	 * @param carEntity
	 *            玩家驾驶的车实体
	 * @param cars
	 *            交通车的赛车实体
	 */
	public AICivilianMoving(Race race, Entity carEntity, Entity[] cars) {
		super(cars);
		this.carEntity = carEntity;
		// get comps
		this.wayPoint = (ComWayPoint) this.carEntity
				.getComponent(ComponentType.WAYPOINT);
		this.scoreComponent = (ScoreComponent) this.carEntity
				.getComponent(ComponentType.SCORE);
		// All cars start frozen, so the first update moves each one to RESET with a timer.
		states = new AICivilianState[carCount];
		for(int i = 0; i < states.length;++i){
			states[i] = AICivilianState.FREEZE;
		}
		stateTimers = new long[carCount];
		effects = new EffectComponent[carCount];
		laneOffsets = new float[carCount];
		lanes = new int[carCount];
		turnTimers = new long[carCount];
		goldFlags = new Object3D[carCount];
		goldCarriers = new GoldCarrierComponent[carCount];
		spinDirections = new int[carCount];
		spinAxes = new SimpleVector[carCount];
		rollAxes = new SimpleVector[carCount];
		crashNormals = new SimpleVector[carCount];
		for (int i = 0; i < carCount; i++) {
			moves[i].restrictedZoneModifier = 50.0f;
			effects[i] = (EffectComponent) cars[i]
					.getComponent(ComponentType.EFFECT);
			lanes[i] = RandomUtil.nextInt(3);
			laneOffsets[i] = LANE_OFFSETS[lanes[i]];
			wayPoints[i].setLaneOffset(laneOffsets[i]); 
			spinAxes[i] = new SimpleVector();
			rollAxes[i] = new SimpleVector();
			crashNormals[i] = new SimpleVector();
			turnTimers[i] = 5000L;
			goldFlags[i] = models[i]
					.getExtraObject3d("goldFlag");
			goldCarriers[i] = (GoldCarrierComponent) entities[i]
					.getComponent(ComponentType.GOLD_CARRIER);
		}
		// pathLength must be nonzero, or the modulo in isNearBehind throws ArithmeticException.
		// laneWindow is a sixth of it: 120 waypoints gives 20.
		pathLength = wayPoint.size();
		laneWindow = pathLength / 6;
		type = AIMovingType.AIMoving_Civilian;
		running = false;
		 
	}

	/**
	 * Restores the speed saved before the boost. Setting the timer to -1 lets the next FREEZE pass
	 * roll again at once.
	 */
	protected void releaseFrozenCar() {
		if (-1 != frozenCarIndex) {
			moves[frozenCarIndex].setTargetSpeed(savedSpeed);
			states[frozenCarIndex] = AICivilianState.FREEZE;
			stateTimers[frozenCarIndex] = -1;
			setCarEffectsEnabled(frozenCarIndex, false);
			frozenCarIndex = -1;
		}
	}

	/**
	 * normalizedTimer runs from 0 to 1500 as the crash timer counts down from 1500.
	 */
	protected void animateCrash(int carIndex, long elapsedTime) {
		// Perform the animation
		long normalizedTimer = 1500L
				- stateTimers[carIndex];
		Object3D car = models[carIndex].getObject3d();
		float directionSpeedMod = normalizedTimer > 400L ? -0.2f
				: 1f;
		RandomUtil.clamp(normalizedTimer, 0.0f, 400.0f);

		// Apply the transformation.
		Util.tmpVectorB.b(spinAxes[carIndex]);
		SimpleVector bb = Util.tmpVectorB;
		bb.c(normalizedTimer / 800.0f + 0.35f);
		Util.tmpVectorC.b(crashNormals[carIndex]);
		SimpleVector cc = Util.tmpVectorC;
		cc.c(3.0f - 15L * normalizedTimer / 400.0f);

		bb.m(cc);
		car.a(bb);
		car.a(spinAxes[carIndex], 0.005f
				* elapsedTime * normalizedTimer / 400.0f);
		car.a(rollAxes[carIndex], 0.005f
				* elapsedTime);
		car.a(crashNormals[carIndex],
				0.018f
						* elapsedTime
						* (normalizedTimer / 800.0f + 0.3f) * spinDirections[carIndex]);

		// The vertical step reverses after 400 ms at a fifth of the rate. At 200 it is (long)200 ×
		// 27 / 400 = 13.5; at 800 it is (long)-160 × 27 / 400 = -10.8.
		car.a(0,
				(long) (directionSpeedMod * normalizedTimer) * 27L
						/ 400.0f, 0);
	}

	/**
	 * Out-of-range indices, including -1, are ignored.
	 */
	public void setCarEffectsEnabled(int carIndex, boolean flag) {
		if (carIndex < 0 || carIndex >= goldCarriers.length)
			return;
		if (goldFlags[carIndex] != null)
			goldFlags[carIndex].b(flag);
		if (goldCarriers[carIndex] != null)
			goldCarriers[carIndex].setEnable(flag);
	}

	@Override
	public void update(long arg0) {
		int playerCarWpIndex;// used for determining ahead
		int carWpIndex;

		if (!running) {
			return;
		}
		// Stops counting at or below 0, so it stays nonpositive until a respawn resets it.
		if (lockTimer > 0)
			lockTimer -= arg0;
		for (int i = 0; i < carCount; i++) {
			// Crashed cars are not driven; animateCrash moves them instead.
			if (states[i] != AICivilianState.CRASH)
				moveCar(arg0, i);
		}

		// Get the racer's waypoint index
		playerCarWpIndex = wayPoint.getCurrentIndex();
		for (int i = 0; i < carCount; i++) {
			// Get the AI status
			carWpIndex = wayPoints[i].getNextIndex();
			// Decrement countdown
			if (stateTimers[i] > 0)
				stateTimers[i] -= arg0;
			// Check if we have collided with the player or something else
			if (effects[i].ready) {
				if (states[i] != AICivilianState.CRASH) {
					// Just crashed: spawn the explosion particles
					ParticleManager.getInstance().spawnDefault(
							models[i].getObject3d(), 
									"explode");

					crash(i);
				}
				effects[i].ready = false;
			}

			// Run the A.I.
			switch (states[i]) {
			case CRASH:
				// After the 1500 ms animation, the car returns to FREEZE.
				if (stateTimers[i] > 0) {
					animateCrash(i, arg0);
				} else {
					states[i] = AICivilianState.FREEZE;
				}
				setCarEffectsEnabled(i, false);
				break;
			case HIGH_SPEED:
				// Release the boost once the car is far from the player
				if (isNearBehind(carWpIndex, playerCarWpIndex)) {					
						releaseFrozenCar();
						break;
				}
				// Perform lane switch check
				chooseNewLane(arg0, i);
				break;
			case NORMAL:
				// Freeze the car once the player has passed it
				if (isAheadOf(carWpIndex, playerCarWpIndex)) {
						states[i] = AICivilianState.FREEZE;
						// Disable any effects
						setCarEffectsEnabled(i, false);
						break;
				}
				// Perform collision avoidance
				avoidCollisions(arg0, i);
				// Perform lane switch check
				chooseNewLane(arg0, i);
				break;
			case FREEZE:
				boolean frozen = false;
				// If it's frozen and the timer is 0, randomly
				// decide whether to unfrozen it or not
				if (stateTimers[i] <= 0 && -1 == frozenCarIndex) {
					respawnRoll += RandomUtil.random.nextFloat();
					if (respawnRoll > 1) {
						respawnRoll = 0;
						frozen = true;
						freezeCarAt(i);
						respawnHighSpeed(i, playerCarWpIndex);
					} else {
						respawnRoll /= 2.0f;
					}
				}
				if (!frozen) {
					stateTimers[i] = RandomUtil.nextInt(3) * 1000 + 500;
					states[i] = AICivilianState.RESET;
				}
				break;
			case RESET:
				// Waits for start to set released and for the timer to run out.
				if (released && stateTimers[i] <= 0)
					respawnFarOutOfSight(i, playerCarWpIndex);
				break;
			}

			// END - run ai
		}
		// animate gold
		for (int i = 0; i < goldFlags.length; i++)
			if (goldFlags[i] != null && goldFlags[i].g()) {
				goldFlags[i].c(0.005f * arg0);
			}
	}

	/**
	 * Adjusts only the first overlapping NORMAL car, then stops scanning.
	 */
	protected void avoidCollisions(long elapsedTime, int idx1) {
		SimpleVector v1, v2;
		for (int idx2 = 0; idx2 < carCount; idx2++) {
			if (idx1 == idx2 || states[idx2] != AICivilianState.NORMAL)
				continue;
			v1 = Util.tmpVectorB;
			v2 = Util.tmpVectorC;
			// Squared distance is compared with the squared sum of half lengths, which avoids a
			// square root.
			if (VectorMath.distanceSquared(models[idx2].position(v1),
					models[idx1].position(v2)) < ((models[idx2].lengthZ / 2) + (models[idx1].lengthZ / 2))
					* ((models[idx1].lengthZ / 2) + (models[idx2].lengthZ / 2))) {

				//车辆相撞了
				if (Math.abs(moves[idx2].getTargetSpeed() - moves[idx1].getTargetSpeed()) >= 60.0f)
					break;

				// 判断哪个车车速慢的
				MoveComponent slowerMove, fasterMove;
				// On equal speeds, idx2 is treated as the slower car.
				if (moves[idx2].getTargetSpeed() <= moves[idx1].getTargetSpeed()) {
					slowerMove = moves[idx2];
					fasterMove = moves[idx1];
				} else {
					slowerMove = moves[idx1];
					fasterMove = moves[idx2];
				}

				// Update the speedModifiers instead of messing with the speeds
				fasterMove
						.setTargetSpeed(RandomUtil
								.clamp(
										fasterMove.getTargetSpeed()
												+ ((elapsedTime * 0.001f) * 100.0f),
										200.0f,
										400.0f));
				slowerMove
						.setTargetSpeed(RandomUtil
								.clamp(
										slowerMove.getTargetSpeed()
												- ((elapsedTime * 0.001f) * 100.0f),
										200.0f,
										400.0f));

				break;
			}
		}

	}

	/**
	 * Blocked means another NORMAL car is within 3 waypoints in the same lane.
	 */
	protected boolean isLaneBlocked(int carIndex) {
		for (int idx2 = 0; idx2 < carCount; idx2++) {
			if (carIndex != idx2 && states[idx2] == AICivilianState.NORMAL) {
				if (ComWayPoint.isWithinRange(wayPoints[idx2]
						.getCurrentIndex(), wayPoints[carIndex]
						.getCurrentIndex(),
						3)) {
					if (lanes[carIndex] == lanes[idx2])
						return true;
				}
			}
		}

		return false;
	}

	protected boolean isAheadOf(int carWpIndex, int playerWpIndex) {
		return isAheadInWindow(carWpIndex, playerWpIndex);
	}

	/**
	 * 重置所有车辆到可以行走位置
	 */
	@Override
	public void resetCars() {
		super.resetCars();

		for (int i = 0; i < carCount; i++) {
			lanes[i] = RandomUtil.nextInt(3);
			laneOffsets[i] = LANE_OFFSETS[lanes[i]];
			wayPoints[i].setLaneOffset(laneOffsets[i]);
		}
		releaseFrozenCar();
		lockTimer = 10000L;
	}

	/**
	 * Counts a hit on the player's score and starts the 1500 ms crash animation.
	 */
	protected void crash(int carIndex) {
		scoreComponent.recordHit();
		if (carIndex == frozenCarIndex)
			releaseFrozenCar();
		states[carIndex] = AICivilianState.CRASH;
		stateTimers[carIndex] = 1500L;

		// Get the camera's normal vector
		EngineHelper.CameraHolder.getCamera().e().b(crashNormals[carIndex]);

		// Get car basis vectors
		models[carIndex].getObject3d().e(rollAxes[carIndex]);
		models[carIndex].getObject3d().d(spinAxes[carIndex]);

		// Vector from the traffic car to the player's car
		SimpleVector modelDiff = ((ModelComponent) carEntity
				.getComponent(ComponentType.MODEL3D)).position(Util.tmpVectorB);
		modelDiff.n(models[carIndex].position(Util.tmpVectorC));
		float alignTest = crashNormals[carIndex].a(modelDiff,
				Util.tmpVectorD).f(rollAxes[carIndex]);

		// Spin direction depends on the side the player's car hit from
		spinDirections[carIndex] = (int) ((alignTest < 0) ? 1
				: -1);
		spinAxes[carIndex].c(spinDirections[carIndex] * 120);

		// Disable any effects
		setCarEffectsEnabled(carIndex, false);
	}

	protected void chooseNewLane(long elapsedTime, int carIndex) {
		turnTimers[carIndex] -= elapsedTime;
		// While the lane stays blocked, the timer keeps falling below 0, so the check repeats
		// every frame.
		if (turnTimers[carIndex] <= 0 && isLaneBlocked(carIndex)) {
			boolean chosen = false;
			int tmpLane;
			// Try the other lanes in order
			for (int i = 0; i < LANE_OFFSETS.length && !chosen; i++) {
				tmpLane = (lanes[carIndex] + i) % LANE_OFFSETS.length;
				// Skip the current lane
				if (tmpLane != lanes[carIndex]) {
					// Check if anyone is blocking the lane in the range
					chosen = true;
					for (int j = 0; j < carCount && chosen; j++) {
						if (carIndex == j
								|| states[j] != AICivilianState.NORMAL)
							continue;
						// Check if the car is too close
						if (ComWayPoint
								.isWithinRange(
										wayPoints[j].getCurrentIndex(),
										wayPoints[carIndex].getCurrentIndex(),
										2)) {
							// Lane is probably blocked
							if (tmpLane == lanes[j]) {
								chosen = false;
							}
						}
					}
					// Set the next lane if nothing is blocking
					if (chosen) {
						lanes[carIndex] = tmpLane;
						laneOffsets[carIndex] = LANE_OFFSETS[lanes[carIndex]];
						wayPoints[carIndex].setLaneOffset(laneOffsets[carIndex]);
						// Reset the turn timer
						if (states[carIndex] == AICivilianState.HIGH_SPEED) {
							// A boosted car may switch again after 100 ms. Others wait 1000 or
							// 2000 ms.
							turnTimers[carIndex] = 100L;
						} else {
							turnTimers[carIndex] = (RandomUtil
									.nextInt(2))
									* 1000
									+ 1000;
						}
						return;
					}
				}
			}
		}
	}

	/**
	 * diff is car minus player, wrapped across the lap end. With pathLength 120 and laneWindow 20,
	 * car 115 and player 5 give 110, wrapped to -10, which is inside the window.
	 */
	protected boolean isAheadInWindow(int carWpIndex, int playerWpIndex) {
		boolean hit = false;
		// Do a check within the lane window
		int diff = carWpIndex - playerWpIndex;
		if (diff > pathLength - laneWindow) {
			diff = diff - pathLength;
		}
		// Check if the collision will be detected
		if (diff < 0 && diff > -laneWindow) {
			// If both points pass isPointReady but lie in different lanes, this is not a hit.
			if (ComWayPoint.isPointReady(carWpIndex)) {
				// Do further check to check that they are in the same lane
				if (ComWayPoint.isPointReady(playerWpIndex)
						&& !ComWayPoint.isSameLane(playerWpIndex,
								carWpIndex)) {
					// Lane change
				} else {
					hit = true;
				}
			} else {
				hit = true;

			}
		}
		return hit;
	}

	@Override
	public void start() {
		super.start();
		releaseFrozenCar();
		// Place a third of the cars just ahead of the player
		int currentWaypoint = wayPoint.getNextIndex();
		// Integer division: 10 cars place 3, and fewer than 3 place none.
		for (int i = 0, c = carCount / 3; i < c; i++) {
			// Move the car
			respawnNearAhead(i, currentWaypoint);
		}
		released = true;
		running = true;
	}

	protected void freezeCarAt(int carIndex) {
		frozenCarIndex = carIndex;
		// The speed is saved so releaseFrozenCar can restore it after the boost to 1000.
		savedSpeed = moves[carIndex].getSpeed();
		moves[carIndex]
				.setTargetSpeed(1000.0f);
	}

	@Override
	protected void moveCar(long elapsedTime, int idx) {
		if(CharacterSkillSystem.getInstance().hasEffect(SkillEffect.SLOW_TIME)){
			elapsedTime = (long)(elapsedTime*0.1f);
		}
		MoveComponent move = moves[idx];
		ModelComponent model = models[idx];
		ComWayPoint wayPoint = wayPoints[idx];
		if(!move.isRunning())
			return;//停止不走
		move.update(elapsedTime);
		if(move.getSpeed() < 0.0f)
			 move.setSpeed(1e-05f);
		// Speed is pinned to 1000 every frame inside the zone. Unlike the base class, no
		// applyOffset is done here.
		if(wayPoint.isRestrictedZone()){
			// fixed speed inside a restricted zone
            move.setSpeed(1000.0f);
        }
		
		steerTowardsWayPoint(elapsedTime, model, move, wayPoint);

		// Update the car
		model.heading(movement);
		float tmp =  move.getEffectiveSpeed();
		float carUnitsPerMs =  tmp * elapsedTime * 0.001f * speedScales[idx];
		if(carUnitsPerMs >= 180.0f)
			carUnitsPerMs = 180.0f;
		movement.c(carUnitsPerMs);
		
		wayPoint.resolveCollisions(elapsedTime, waypointOffset, movement, steerVector, 1);
		
		if(wayPoint.isGrounded()){
			scaledSteer.b(0,0,0);
		}else{
			scaledSteer.b(steerVector);
		}
		movement.m(scaledSteer);
		model.translate(movement);
		moves[idx].setLastMovement(movement);
		
	}
	 
	 
	protected boolean isNearBehind(int carWpIndex, int playerWpIndex) {
		boolean hit = false;
		// Do a check within the lane window
		int diff = (carWpIndex - playerWpIndex + pathLength) % pathLength;

		if (diff > laneWindow && diff < pathLength - laneWindow) {
			if (ComWayPoint.isPointReady(playerWpIndex)) {
				// Do further check to check that they are in the same lane
				if (ComWayPoint.isPointReady(carWpIndex)
						&& !ComWayPoint.isSameLane(carWpIndex,
								playerWpIndex)) {
					// Lane change
				} else {
					hit = true;
				}
			} else {
				hit = true;

			}
		}
		return hit;
	}

	@Override
	public void stop() {
		super.stop();
		for (int i = 0; i < carCount; i++) {
			// Hides every car. Respawns show them again.
			models[i].getObject3d().b(false);
		}
		running = false;
	}

	/**
	 * Places the car near behind the player in a new lane with reset motion. Its effects stay off.
	 */
	protected void respawnHighSpeed(int carIndex, int playerWpIndex) {
		int newWaypoint = ComWayPoint.getWayPointIndexAt(
				playerWpIndex,
				ComWayPoint.DistanceType.BACKWARD_NEAR);
		states[carIndex] = AICivilianState.HIGH_SPEED;
		// Pick a new lane
		lanes[carIndex] = RandomUtil.nextInt(3);
		laneOffsets[carIndex] = LANE_OFFSETS[lanes[carIndex]];
		wayPoints[carIndex].setLaneOffset(laneOffsets[carIndex]);
		// Move it to the new waypoint
		wayPoints[carIndex].placeAt(carIndex, newWaypoint);
		models[carIndex].getObject3d().b(true);
		// Reset moveComp
		moves[carIndex].reset();
		// Reset the effects.
		setCarEffectsEnabled(carIndex, false);
	}

	protected void respawnFarOutOfSight(int carIndex, int playerWpIndex) {

		int newWaypoint = ComWayPoint
				.getWayPointIndexAt(
						playerWpIndex,
						ComWayPoint.DistanceType.AHEAD_FAR_OUT_OF_SIGHT);
		// Set the new state
		states[carIndex] = AICivilianState.NORMAL;
		// Pick a new lane
		lanes[carIndex] = RandomUtil.nextInt(3);
		laneOffsets[carIndex] = LANE_OFFSETS[lanes[carIndex]];
		wayPoints[carIndex].setLaneOffset(laneOffsets[carIndex]);
		// Move it to the new waypoint
		wayPoints[carIndex].placeAt(carIndex, newWaypoint);
		models[carIndex].getObject3d().b(true); 
		// Reset moveComp
		moves[carIndex].reset();
		// Reset the effects.
		setCarEffectsEnabled(carIndex, false);
		// Effects are switched off first, then turned on for at most one respawn per lockTimer
		// period.
		if (lockTimer <= 0) {
			setCarEffectsEnabled(carIndex, true);
			lockTimer = 10000L;
		}
	}

	protected void respawnNearAhead(int carIndex,
			int playerWpIndex) {
		int newWaypoint = ComWayPoint.getWayPointIndexAt(
				playerWpIndex, ComWayPoint.DistanceType.AHEAD_NEAR);
		// Set the new state
		states[carIndex] = AICivilianState.NORMAL;
		// Pick a new lane
		lanes[carIndex] = RandomUtil.nextInt(3);
		laneOffsets[carIndex] = LANE_OFFSETS[lanes[carIndex]];
		wayPoints[carIndex].setLaneOffset(laneOffsets[carIndex]);
		// Move it to the new waypoint
		wayPoints[carIndex].placeAt(carIndex, newWaypoint);
		models[carIndex].getObject3d().b(true);
		// Reset moveComp
		moves[carIndex].reset();
		// Reset the effects.
		setCarEffectsEnabled(carIndex, false);

		if (lockTimer <= 0) {
			setCarEffectsEnabled(carIndex, true);
			lockTimer = 10000L;
		}
	}

}
