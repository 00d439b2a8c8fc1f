/*
 * Drives the player's car once per frame: update() first lets the move component advance, then
 * turns steering input and the current waypoint into a heading, runs the drift state machine to
 * add a visual offset, and turns the heading and speed into a blended per-frame displacement that
 * is moved through the scene. When that move is changed by a hit, the displacement is turned along
 * the wall and the speed is cut. heading and previousHeading carry over between frames; each
 * heading change is measured against the value saved at the end of the previous update(). Tuning
 * values are static, so all instances share them and the last setter wins.
 */
package com.mz.racing.play;

import com.common.util.math.RandomUtil;
import com.base.math.util.Interpolation;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.baseutils.Logger;
import com.mz.jpctl.util.EngineHelper.CameraHolder;
import com.mz.racing.config.Console;
import com.mz.racing.play.buff.Buff;
import com.mz.racing.play.components.BuffComponent;
import com.mz.racing.play.components.ComAnimationController;
import com.mz.racing.play.components.ComCollision;
import com.mz.racing.play.components.ComWayPoint;
import com.mz.racing.play.components.EffectComponent;
import com.mz.racing.play.data.ControlConfig;
import com.mz.racing.play.data.GameDataManager;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

/**
 * Converts the player's input into the movement of the player's car: updates its
 * heading and position, handles drifting and resolves collisions against the scene.
 */
public class PlayerMovementSystem_v0 extends MovementSystemBase {
	/** 車頭朝向跟隨位移方向的預設平滑係數 */
	private static float baseSmoothing;
	
	/** 目前的轉向速度 */
	private float steerVelocity = 0.0f;
	
	/** 每秒轉向速度向目標值靠近的最大變化量 */
	private static float steerApproachRate = 30.0f;

	/** 当前車子朝向的弧度 */
	private float heading = 0.0f;
	/** 上一幀車子朝向的弧度 */
	private float previousHeading = 0.0f;
	/** 車子這一幀的位移向量 */
	private SimpleVector velocity;
	/** 上一幀的位移向量 */
	private SimpleVector lastHeadingVector;
	/** 下一幀使用一次的平滑係數，0代表使用預設值 */
	private float pendingBlend = 0.0f;

	/** 車子對方向的修正係數 */
	protected static float turnFactor = 0.05f;
	/** 高速時車子對方向的修正係數 */
	protected static float highSpeedTurnFactor = 0.15f;
	/** 車子的角度可調整範圍 */
	protected static float turnThreshold = 0.3f;
	/** 高速時車子的角度可調整範圍 */
	protected static float highSpeedTurnThreshold = 0.9f;
	/** 車子的速度比例 */
	protected static float speedScale = 0.0f;
	/** 碰撞方向 */
	private SimpleVector collisionDirection = new SimpleVector();
	/** 瞄準點移動軸線起點 */
	private SimpleVector wayPointFrom = new SimpleVector();
	/** 瞄準點移動軸線終點 */
	private SimpleVector wayPointTo = new SimpleVector();
	/** 瞄準點方向 */
	protected SimpleVector wayPointDirection = new SimpleVector();
	/** 相比於瞄準點的偏移弧度 */
	protected float slipAngle = 0.0f;
	/** world space z-axis */
	private SimpleVector forwardAxis = SimpleVector.a(0, 0, 1);
	/**
	 * Component references are all fetched once in the constructor from the race's player car, so
	 * the car entity must already carry the MOVE, BUFF, MODEL3D, COLLISION, WAYPOINT and EFFECT
	 * components.
	 */
	private MoveComponent moveComponent;
	private BuffComponent buffComponent;
	private Object3D model;
	private Object3D[] barObjects;
	/**
	 * One entry per element of barObjects, holding the value each bar reported at construction, so
	 * restoreBarVisibility() can put every bar back after showBars() forced it on for the
	 * collision pass.
	 */
	private boolean[] barStates;
	private ComAnimationController animationController;
	private ComCollision collisionComponent;
	private ModelComponent modelComponent;
	/** 車頭向量 */
	protected SimpleVector forwardDirection;
	private ComWayPoint wayPoint;
	private EffectComponent effectComponent;

	/** drift status */
	public static enum DRIFT_STATUS {
		/** 不在drift狀態 */
		NONE,
		/** 正在產生drift */
		STARTING,
		/** 保持drift */
		KEEPING,
		/** 正在解除drift */
		ENDING
	}
	
	/** 此刻正在施行的drift工作 */
	protected DRIFT_STATUS driftStatus = DRIFT_STATUS.NONE;
	/**
	 * 在進行drift工作時應有的heading，
	 * 實際面向的heading應是 {@link #driftOffset} + {@link #heading}
	 */
	protected float driftHeading = 0.0f;
	/** 在drift工作時，相較於heading的偏移差 */
	protected float driftOffset = 0.0f;
	/** 產生drift時未達成漂移條件的累計時間，超過一定時間時轉為保持drift */
	protected float driftHoldTime = 0.0f;
	/** 保持drift的時間，當大於一定時間時才會開始解除drift */
	protected float driftEndTimer = 0.0f;
	/** 漂移恢復時間 */
	protected float driftRecoverTime = 0.0f;
	/** 漂移充能時間 */
	protected float driftChargeTime = 0.0f;

	/**
	 * @param race
	 */
	public PlayerMovementSystem_v0(Race race) {
		super(race);
		// baseSmoothing is static, so constructing a second instance replaces the smoothing every
		// existing instance uses.
		ControlConfig controlConfig = GameDataManager.getControlConfig();
		Entity playerCar = race.getRaceData().playerCar;
		velocity = new SimpleVector();

		moveComponent = (MoveComponent) playerCar.getComponent(ComponentType.MOVE);
		buffComponent = (BuffComponent) playerCar.getComponent(ComponentType.BUFF);
		modelComponent = (ModelComponent) playerCar.getComponent(ComponentType.MODEL3D);
		modelComponent.useDefaultShader();
		animationController = (ComAnimationController) playerCar.getComponent(ComponentType.ANIMATION_CONTROLLER);
		collisionComponent = (ComCollision) playerCar.getComponent(ComponentType.COLLISION);
		model = modelComponent.getObject3d();
		forwardDirection = new SimpleVector();
		
		effectComponent = (EffectComponent) playerCar.getComponent(ComponentType.EFFECT);

		baseSmoothing = controlConfig.getMoveDamping();
		
		// The third tuning argument adds the car's power to its default scale; e.g. power 8 plus
		// scale 4 gives tune 12, which setTuningParams() divides down to a speedScale of 1.2.
		float carPower = controlConfig.getAssistDrivePower();
		float carAngle = controlConfig.getAssistDriveAngle();
		int carID = PlayerInfo.getInstance().CAR_ID;
		float carPowerBuff = Init.cars.get(carID).getPower();
		float carSpeedBuff = Util.getDefaultScale(carID);
		setTuningParams(carPower, carAngle, carPowerBuff + carSpeedBuff);

		// 處理鐵柵欄
		barObjects = race.getRaceData().getBar();
		// A race without bars leaves barStates null; both bar loops check barObjects before using
		// it, so the two arrays stay in step.
		if (barObjects != null) {
			barStates = new boolean[barObjects.length];
			for (int i = 0; i < barObjects.length; i++)
				// 儲存鐵柵欄初始狀態
				barStates[i] = barObjects[i].g();
		}

		modelComponent.eulerAngles.b(0, 0, 0); // 以object3d的前方為0度
		model.f(forwardDirection);
		wayPoint = (ComWayPoint) playerCar.getComponent(ComponentType.WAYPOINT);
	}

	/**
	 * 批次設定車子的性能參數：
	 * <ul>
	 * <li>{@link PlayerMovementSystem_v0#speedScale}</li>
	 * <li>{@link PlayerMovementSystem_v0#turnFactor}</li>
	 * <li>{@link PlayerMovementSystem_v0#highSpeedTurnFactor}</li>
	 * <li>{@link PlayerMovementSystem_v0#turnThreshold}</li>
	 * <li>{@link PlayerMovementSystem_v0#highSpeedTurnThreshold}</li>
	 * </ul>
	 * @param power 車子的方向敏感度，單位：百分比
	 * @param angle 車子的敏感角度，單位：度
	 * @param tune 增益加成，除以10後作為速度比例
	 */
	public static void setTuningParams(float power, float angle, float tune) {
		// Worked example with power 50, angle 10 and tune 12: speedScale 1.2, turnFactor 0.6,
		// highSpeedTurnFactor 1.8, turnThreshold 1.2 * 10 degrees converted to about 0.209 rad,
		// highSpeedTurnThreshold about 0.628 rad.
		speedScale = tune / (float) 10;
		turnFactor = speedScale * power / (float) 100;
		highSpeedTurnFactor = turnFactor * 3;
		turnThreshold = (float) (speedScale * angle * Math.PI / 180);
		highSpeedTurnThreshold = turnThreshold * 3;
	}

	/**
	 * 碰撞檢測後將鐵柵欄恢復為原先的顯示狀態，
	 * 若主控台設定顯示碰撞牆則一律顯示。
	 */
	private void restoreBarVisibility() {
		model.t();
		if (barObjects != null) {
			for (int i = 0; i < barObjects.length; i++) {
				barObjects[i].b(barStates[i]);
				if (Console.getInstance().isCanShowCollisionWall())
					barObjects[i].b(true);
			}
		}
	}

	/**
	 * 依據車頭朝向和速度計算這一幀的位移，並與上一幀的位移平滑混合。
	 * @param ticks
	 */
	private void updateSmoothedVelocity(long ticks) {
		// On the first frame after construction or reset() there is no previous displacement, so
		// one is built from the current heading and speed, which makes the first blend a no-op in
		// direction.
		if (lastHeadingVector == null) {
			lastHeadingVector = SimpleVector.a(forwardDirection);
			lastHeadingVector.c(moveComponent.getSpeed() * ticks * 0.001f);
		}

		velocity.b(forwardDirection);
		// Speed times milliseconds divided by 1000 gives distance for this frame, e.g. speed 1000
		// over 16 ms gives 16; the cap of 180 limits how far a long frame can jump.
		float magnitude = moveComponent.getSpeed() * ticks * 0.001f;
		if (magnitude >= 180.0f)
			magnitude = 180.0f;
		velocity.c(magnitude);

		float adjust = baseSmoothing;
		// pendingBlend is set to 0.4 after a wall bounce and cleared here, so the stronger blend
		// applies to exactly one frame and baseSmoothing returns on the next.
		if (pendingBlend != 0) {
			adjust = pendingBlend;
			pendingBlend = 0.0f; // 只使用一次
		}

		// With negative speed no blend happens, so reversing follows the raw heading vector at
		// once.
		if (moveComponent.getSpeed() >= 0) {
			// 位移方向慢慢跟車頭朝向對齊
			velocity.c(1 - adjust);
			lastHeadingVector.c(adjust);
			velocity.m(lastHeadingVector);
		}
	}

	/**
	 * 將鐵柵欄的狀態修改為顯示。
	 * @see #barObjects
	 * @see #barStates
	 */
	private void showBars() {
		model.s();
		if (barObjects != null)
			for (int i = 0; i < barObjects.length; i++)
				barObjects[i].b(true);
	}

	/***
	 * 依據玩家的轉向操作和瞄準點更新車頭朝向。
	 * 
	 * @param ticks
	 */
	private void updateSteering(long ticks) {
		// Without steering input the steering velocity drops straight to zero rather than
		// decaying, so the next press ramps up from zero again.
		if (moveComponent.steerDirection != 0) {
			updateSpeed(ticks);
			heading = adjustHeading(heading);
		} else {
			steerVelocity = 0.0f;
		}

		// The waypoint pull runs whether or not the player is steering, so it can nudge the
		// heading even on straight input.
		if (wayPoint.getPoints() != null)
			alignToWayPoint(ticks);
	}

	/**
	 * 計算車頭朝向與瞄準點方向的偏移，偏移在容許範圍內時讓車頭朝向瞄準點修正。
	 * @param ticks
	 * @see #updateSteering(long)
	 */
	private void alignToWayPoint(long ticks) {
		int sign;

		// The reference direction runs from the current waypoint to the next one; sign comes from
		// the x/z components against the world z axis and gives angle its side.
		wayPointFrom.b(wayPoint.getNextPoint().getPosition());
		wayPointTo.b(wayPoint.getCurrentPoint().getPosition());
		wayPointDirection.b(wayPointFrom);
		wayPointDirection.n(wayPointTo);
		wayPointDirection.d(wayPointDirection);

		sign = (wayPointDirection.x * forwardAxis.z
				- wayPointDirection.z * forwardAxis.x >= 0) ? 1 : -1;
		float angle = sign * wayPointDirection.l(forwardAxis);

		// 將車頭朝向限制在 -pi ~ pi 之間，並記下繞過的圈數
		float shiftedHeading = (float) (heading + Math.PI);
		// Worked example: heading 7 gives shiftedHeading about 10.14, turns 1, wrappedHeading
		// about 0.717; heading -4 gives shiftedHeading about -0.86, turns -1, wrappedHeading about
		// 2.28.
		int turns;
		if (shiftedHeading >= 0)
			turns = (int) (shiftedHeading / 6.2831855f);
		else
			turns = (int) (shiftedHeading / 6.2831855f - 1);
		float wrappedHeading = (float) (shiftedHeading - turns * 6.2831855f - Math.PI);

		// 決定正在施行的最大偏移角度和調整值
		float thresholdF = turnThreshold;
		float factorF = turnFactor;
		// The wider threshold and stronger factor apply only while the current max speed is raised
		// above the base max speed.
		if (moveComponent.getMaxSpeed() > moveComponent.getBaseMaxSpeed()) {
			thresholdF = highSpeedTurnThreshold;
			factorF = highSpeedTurnFactor;
		}
		slipAngle = Math.abs(angle - wrappedHeading);
		sign = (angle - wrappedHeading >= 0) ? 1 : -1;
		// A raw difference above pi is folded the short way round, e.g. angle 3 and wrappedHeading
		// -3 differ by 6, giving slipAngle about -0.283 instead of +6.
		if (slipAngle > Math.PI) {
			slipAngle = 6.2831855f - slipAngle;
			sign = -sign;
		}
		slipAngle *= sign;

		// 偏移在容許範圍內時讓車頭朝向瞄準點修正
		if (Math.abs(slipAngle) < thresholdF) {
			// The correction is added to the wrapped heading and the removed turns are put back,
			// so heading keeps its accumulated turn count; e.g. ticks 16, factor 0.6 and slip 0.1
			// add 0.0288 rad.
			heading = turns * 6.2831855f + (0.03f * ticks * factorF * slipAngle + wrappedHeading);
		}
		// headingDelta is overwritten here with the total change since the last frame, including
		// steering from updateSpeed(), so the value set there does not survive when waypoints
		// exist.
		moveComponent.headingDelta = heading - previousHeading;
	}

	/**
	 * 檢出目前的行進路徑在接下來一定範圍是否需要轉彎。
	 * 其判斷的基準在於，下個瞄準點和下下個瞄準點的連線對於目前路線向量不平行。
	 * @see #updateDrift(long)
	 */
	private boolean isTurnAhead() {
		boolean result = false;
		if (wayPoint.getPoints() != null) {
			// Looks at three waypoints in a row, current, next and the one after, wrapping indices
			// through WayPoint.nextIndex, and reuses the wayPointFrom/wayPointTo scratch vectors
			// that alignToWayPoint() also fills.
			int nowIndex = wayPoint.getCurrentIndex();
			int nextIndex = WayPoint.nextIndex(nowIndex, wayPoint.size());
			int afterNextIndex = WayPoint.nextIndex(nextIndex, wayPoint.size());
			wayPointTo.b(wayPoint.getPoint(nextIndex).getPosition());
			wayPointFrom.b(wayPoint.getPoint(afterNextIndex).getPosition());
			wayPointFrom.n(wayPointTo);
			wayPointTo.n(wayPoint.getPoint(nowIndex).getPosition());
			float cos = wayPointTo.k(wayPointFrom);
			float distance1 = wayPoint.getCurrentPoint().getPosition()
					.i(wayPoint.getNextPoint().getPosition());
			// The value is divided by the distance between the current and next waypoints, so the
			// same value counts more on short legs; e.g. 3 over 400 gives 7.5, well above 0.015.
			float turnFactor = cos * 1000 / distance1;
			if (turnFactor > 0.015f) {
				result = true;
			}
		}
		return result;
	}

	/***
	 * 讓轉向速度向玩家操作所要求的值靠近，並依此轉動車頭朝向。
	 * 
	 * @param ticks
	 */
	private void updateSpeed(long ticks) {
		// steerDirection 2 steers negative; any other nonzero value, including 1, steers positive.
		int scale = (moveComponent.steerDirection == 2) ? -1 : 1;

		// 目前操作所要求的轉向速度
		float joystickAcceleration = scale * controlAttributeToParameter(speedScale);

		// The approach step is 30 per second, e.g. 0.48 per 16 ms frame, so full steering builds
		// over several frames.
		steerVelocity = RandomUtil.approach(steerVelocity, joystickAcceleration,
				steerApproachRate * ticks * 0.001f);

		moveComponent.headingDelta = 0.001f * ticks * steerVelocity * moveComponent.turnSpeed;

		heading += moveComponent.headingDelta;
	}

	/**
	 * 更新漂移狀態
	 */
	private void updateDrift(long ticks) {
		float totalDrift = 0.4f;
		float halfV = 1100.0f;
		/** 是否達成漂移condition */
		boolean condition = canStartDrift(ticks);
		// The drift offset limit shrinks above speed 1100, e.g. 0.4 at speed 1100 or less and 0.2
		// at 2200; at speed 0 the float division gives infinity, which min caps back to 0.4.
		float adjustedDrift = Math.min(halfV / moveComponent.getSpeed(), 1.0f)
				* totalDrift;
		// Cases deliberately fall through: a drift that starts in NONE runs STARTING in the same
		// frame, and STARTING or KEEPING move straight into the next state's work when their time
		// runs out.
		switch (driftStatus) {
		case NONE:
			// 漂移結束後要等待一段時間才能再進行
			if (driftChargeTime <= 500.0f)
				driftChargeTime += ticks;
			// 也要達成漂移condition才可以啟動
			if (condition && driftChargeTime > 500) {
				driftStatus = DRIFT_STATUS.STARTING;
				effectComponent.driftStarted = true;
				effectComponent.driftTimer = -1;
				driftHeading = heading; // 方向暫存
				driftHoldTime = 0.0f;
				driftEndTimer = 0.0f;
				driftRecoverTime = 0.0f;
				driftOffset = 0.0f;
			} else {
				driftOffset = 0.0f;
				break;
			}
		case STARTING:
			CameraHolder.getInstance().camera.setDriftFactor(0.2f);
			// 達成漂移condition，或未達成的時間不超過200ms時繼續加大偏移
			if (condition || driftHoldTime <= 200) {
				// The offset follows the side the heading moved this frame and grows 1.4 rad per
				// second, e.g. 0.14 over 100 ms, clamped to plus or minus adjustedDrift.
				if (heading - previousHeading > 0) {
					driftOffset = Math.min(adjustedDrift, driftOffset + ticks
							* 0.001f * 1.4f);
				} else {
					driftOffset = Math.max(-adjustedDrift, driftOffset - ticks
							* 0.001f * 1.4f);
				}
				if (condition)
					driftHoldTime = 0;
				else
					driftHoldTime += ticks;
				break;
			} else {
				// On leaving STARTING the visual direction is frozen in driftHeading, and KEEPING
				// then rebuilds driftOffset from it, so the model keeps facing that way while
				// heading changes.
				driftHeading = heading + driftOffset;
				driftStatus = DRIFT_STATUS.KEEPING;
			}
		case KEEPING:
			// Any frame that still meets the condition resets the timer, so KEEPING ends only
			// after more than 600 ms without the condition.
			if (driftEndTimer <= 600) {
				driftOffset = driftHeading - heading;
				if (condition) {
					driftEndTimer = 0;
				}
				driftEndTimer += ticks;
				break;
			} else {
				driftStatus = DRIFT_STATUS.ENDING;
			}
		case ENDING:
			if (driftRecoverTime <= 300) {
				// Over 300 ms the ratio rises from 0 to 1 and both headings move toward each other
				// by half of it each frame, while the camera drift factor rises from 0 toward 0.2.
				float recoverRatio = driftRecoverTime / (float) 300;
				driftHeading = Interpolation.lerp(driftHeading, heading,
						recoverRatio / 2);
				heading = Interpolation.lerp(heading, driftHeading,
						recoverRatio / 2);
				CameraHolder.getInstance().camera.setDriftFactor(recoverRatio * 0.2f);
				driftOffset = driftHeading - heading;
				driftRecoverTime += ticks;
			} else {
				// Finishing snaps heading to the drift direction, so after a drift the car keeps
				// the direction it was visually facing.
				heading = driftHeading;
				driftOffset = 0.0f;
				CameraHolder.getInstance().camera.setDriftFactor(0.0f);
				driftStatus = DRIFT_STATUS.NONE;
				effectComponent.driftStopped = true; // 通知特效離開漂移狀態
				driftChargeTime = 0.0f;
			}
			break;
		default:
			driftStatus = DRIFT_STATUS.NONE;
			break;
		}
	}

	/**
	 * 檢出目前的system進度是否處在進行漂移的條件中，由{@link #updateDrift(long)}呼叫。<br>
	 * 速度需達最高速度的80%以上，且符合以下其中一項：
	 * <ul>
	 * <li>不在漂移中、前方需要轉彎、正往操作方向轉向且轉向幅度足夠</li>
	 * <li>不在漂移中、前方需要轉彎且正在使用加速buff</li>
	 * <li>正在產生漂移且轉向幅度足夠</li>
	 * </ul>
	 * @see #isTurnAhead()
	 */
	private boolean canStartDrift(long ticks) {
		/** 是否達成漂移condition */
		boolean driftable = true;

		// 其速度達某個百分比以上才能啟動漂移
		if (moveComponent.getSpeed() >= moveComponent.getMaxSpeed() * 0.8f) {
			/** 即將要轉彎的傾向 */
			float diffHeading = (heading - previousHeading);
			float halfV = 1100.0f;
			boolean turnAhead = isTurnAhead();
			/** 是否正往操作方向轉向 */
			boolean willBackDrift = (moveComponent.steerDirection == 1
							&& diffHeading > 0)
							|| (moveComponent.steerDirection == 2
									&& diffHeading < 0);

			// A per-frame change above pi is treated as not a drift turn.
			if (Math.abs(diffHeading) > Math.PI) {
				return false;
			}
			// The turn test scales the heading change by min(1100 / speed, 1), so at speed 2200
			// the raw change must exceed 0.1 to pass the 0.05 limit.
			if ((driftStatus == DRIFT_STATUS.NONE
					&& (Math.abs(diffHeading * (Math.min(halfV / moveComponent.getSpeed(), 1.0f)))
						> 0.05f) && willBackDrift && turnAhead)

					// 使用加速buff時也能漂移（前方必須要有轉彎）
					|| (driftStatus == DRIFT_STATUS.NONE
						&& buffComponent.hasBuff(Buff.BuffType.SPEED)
						&& turnAhead)
					|| (driftStatus == DRIFT_STATUS.STARTING
						&& (Math.abs(diffHeading
								* (Math.min(halfV / moveComponent.getSpeed(), 1.0f))) > 0.02f))) {
				return driftable;
			}
		}
		return false;
	}

	/**
	 * Hook applied to the heading after steering input; here it returns the value unchanged, and
	 * subclasses can override it to clamp or alter steering.
	 */
	protected float adjustHeading(float newHeading) {
		return newHeading;
	}

	/**
	 * 執行model的移動，和有碰撞到世界時的resolve。
	 * @param ticks
	 */
	protected void moveWithCollision(long ticks) {
		if (collisionComponent.isCollided) {
			collisionComponent.clearFlags();
		}
		// Bars are shown only around the collision call and put back right after, so they count
		// for collision without staying visible.
		showBars();

		SimpleVector force = model.a(velocity, collisionComponent.ellipsoidRadius, 2);

		restoreBarVisibility();

		// A result that differs from the requested displacement is taken as a hit and handed to
		// resolveCollision(); the flags set there are cleared at the start of the next move.
		if (!force.equals(velocity)) {
			collisionComponent.isCollided = true;
			resolveCollision(force, ticks);
		}
	}

	/**
	 * 碰撞後的重新狀態設定，撞牆時讓位移沿牆面反彈並降低速度。
	 * @param force
	 * @param ticks
	 * @see #moveWithCollision(long)
	 * @see #collisionDirection
	 */
	protected void resolveCollision(SimpleVector force, long ticks) {
		// The vertical part of the requested displacement is kept in force, so a wall hit does not
		// change the car's height movement.
		force.y = velocity.y;
		boolean sliding = false; // 目前正在碰撞？

		if (collisionComponent.hitFront) {
			sliding = true;
		}

		// A hit only at the back takes the collision result as the displacement with no bounce and
		// no speed loss.
		if (!sliding && collisionComponent.hitBack) {
			velocity.b(force);
		} else if (sliding) { // 撞牆反彈過程
			// 撞擊方向
			collisionDirection.b(collisionComponent.collisionNormal);
			// 儲存撞擊前的位移長度
			float d = velocity.c();
			velocity.d(velocity);

			collisionDirection.y = 0;
			collisionDirection.d(collisionDirection);
			SimpleVector n = Util.tmpVectorH;
			n.b(velocity);
			n.c(-1);
			// Only the sign of the y component of this result matters: positive marks the hit as
			// on the left.
			float cos = n.e(collisionDirection).y;

			if (cos > 0) {
				collisionComponent.hitLeft = true;
			} else {
				collisionComponent.hitLeft = false;
			}

			velocity.m(collisionDirection);
			velocity.d(velocity);

			velocity.c(d * 800 * 0.8f / moveComponent.getBaseMaxSpeed()); // bounce off
			pendingBlend = 0.4f; // delay blend
			// The multiplier depends on frame time: 16 ms scales speed by 0.144, 100 ms by 0.9.
			moveComponent.setSpeed(moveComponent.getSpeed() * 0.9f * ticks * 0.01f);
			if (moveComponent.getSpeed() < 0) {
				Logger.log("error collision speed: " + moveComponent.getSpeed());
				moveComponent.setSpeed(0);
			}
		}
	}

	/**
	 * 檢查目前的狀況是否適合update。
	 * @return true如果可以執行
	 */
	@Override
	protected boolean canUpdate(Race.State state) {
		// Movement runs in these three race states only; any other state leaves the car untouched
		// by this system.
		return (state == Race.State.START
				|| state == Race.State.FINISHING
				|| state == Race.State.PRESTART);
	}

	/**
	 * 從移動元件重新讀取速度比例。
	 * @see #speedScale
	 */
	@Override
	protected void onPreStart() {
		// This replaces the static speedScale from setTuningParams(), which changes the steering
		// strength in updateSpeed() but not the turn factors and thresholds derived earlier.
		speedScale = moveComponent.getSpeedScale();
	}

	/**
	 * 重置及清除如drift的內部狀態，先呼叫{@link ModelComponent#reset()}，然後呼叫
	 * {@link MoveComponent#reset()}。
	 * @see #driftStatus
	 * @see #heading
	 * @see #lastHeadingVector
	 * @see #steerVelocity
	 * @see #velocity
	 * @see #pendingBlend
	 */
	@Override
	public void reset() {
		// Every per-race field returns to its starting value; clearing lastHeadingVector makes the
		// next updateSmoothedVelocity() rebuild it from the reset heading.
		collisionComponent.hitLeft = false;
		heading = 0;
		previousHeading = 0;
		lastHeadingVector = null;
		collisionComponent.collisionNormal.b(0, 0, 0);
		collisionDirection.b(0, 0, 0);
		steerVelocity = 0.0f;
		velocity.b(0, 0, 0);
		pendingBlend = 0.0f;
		// 清除漂移狀態
		driftStatus = DRIFT_STATUS.NONE;
		slipAngle = 0.0f;
		driftHeading = 0.0f;
		driftOffset = 0.0f;
		driftHoldTime = 0.0f;
		driftEndTimer = 0.0f;
		driftRecoverTime = 0.0f;
		driftChargeTime = 0.0f;
		// 將相機恢復至未漂移狀態
		CameraHolder.getInstance().camera.setDriftFactor(0.0f);
		// The model and move components are reset before the forward direction is read back from
		// the model, so it reflects the reset pose.
		modelComponent.reset();
		moveComponent.reset();
		if (model != null) {
			model.f(forwardDirection);
		} else {
			forwardDirection.b(0, 0, 0);
		}
	}

	@Override
	public void update(long ticks) {
		// An inactive move component skips the whole frame, including the final previousHeading
		// update, so the first active frame measures heading change from the last active one.
		if (moveComponent.isActive()) {
			moveComponent.update(ticks);

			// 計算車頭朝向
			updateSteering(ticks);

			/******車輪******/
			// 目前的轉向角速度
			float angleCur = (heading - previousHeading) * 1000 / ticks;
			// 設置車輪依照當前旋轉角度移動
			if (animationController != null)
				animationController.setTargetAngle(angleCur);
			
			modelComponent.clearRotation();
			
			/*******漂移角度輔助*******/
			updateDrift(ticks);
			// The model shows heading plus driftOffset, while the displacement below is built from
			// heading alone, so a drift turns the body without changing the travel direction.
			modelComponent.rotateY(heading + driftOffset);
			modelComponent.eulerAngles.y = heading + driftOffset;

			// The forward direction is rebuilt from the heading each frame with x mirrored, and
			// only after steering and drift have settled heading for this frame.
			forwardDirection.b(0f, 0f, 1f);
			forwardDirection.b(heading);
			forwardDirection.x = -forwardDirection.x;
			// 計算目前實際velocity
			updateSmoothedVelocity(ticks);
			// 有碰撞狀況的模型移動
			moveWithCollision(ticks);
			
			updateCameraOffset(moveComponent.getCameraOffset(), ticks);

			// The displacement is applied only after the collision step, so a bounce or slide
			// changes what is applied this frame, and it is kept as next frame's previous
			// displacement.
			moveComponent.translate(velocity);
			moveComponent.setVelocity(velocity);
			lastHeadingVector.b(velocity);

			// Saved last so that every heading difference in the next frame covers exactly one
			// frame.
			previousHeading = heading;
		}

	}
}
