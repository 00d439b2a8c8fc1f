/*
 * Steers the player car either by touch or by tilting the device, depending on controller.state (0
 * touch, 1 sensor), which message 3500 switches. Touch events choose left or right from the half
 * of the screen touched. Accelerometer events become a signed tilt angle, which sets
 * controller.speed and, past a start angle, a steer direction and factor on the move component.
 * Input is ignored until onStart enables it, and onPreStart and reset disable it again; all work
 * happens in the callbacks, so update does nothing.
 */
package com.mz.racing.play;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.MotionEvent;

import com.mz.jpctl.debug.AssertUtil;
import com.mz.jpctl.debug.DebugLog;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.jpctl.entity.Entity;
import com.mz.racing.constant.GameConstants;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.components.ControllerComponent;
import com.mz.racing.play.data.ControlConfig;
import com.mz.racing.play.data.GameDataManager;
import com.mz.racing.view2d.init2d.PlayerInfo;

public class TiltSteeringSystem extends RaceSystem implements
			SensorEventListener, TouchListener, EventListener {

	private ControllerComponent controller;
	private MoveComponent move;

	private boolean touching;
	private float maxRotateDegree;
	private float startRotateDegree = 2;
	private int screenWidth;

	private boolean destroyed = false;
	private SensorManager sensorManager;
	private Sensor accelerometer;
	/**
	 * Keeps the accelerometer listener from being registered twice; the count only moves between 0
	 * and 1.
	 */
	private int sensorRefCount = 0;

	private long directionTime = 0;
	private boolean resetPending = true;
	private long idleTime = 0;
	private int lastDirection =  0;// 0 is none.

	private boolean enabled;

	private static final float MAX_TILT_RAD = (float) Math.toRadians(35);

	private float rotateMultiplier;

	private float currentTilt;

	public TiltSteeringSystem(Race gameContext, int state) {
		super(gameContext.getGameContext());
		Entity playerCar = gameContext.getRaceData().playerCar;
		controller = (ControllerComponent) playerCar
				.getComponent(Component.ComponentType.CONTROLLER);
		move = (MoveComponent) playerCar.getComponent(Component.ComponentType.MOVE);
		screenWidth = GameConstants.screenWidth;
		sensorManager = (SensorManager) playerCar.getGameContext().getContext()
				.getSystemService(Context.SENSOR_SERVICE);
		accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		ControlConfig config = GameDataManager.getControlConfig();
		configure(state, config.getRotateMulit(), config.getStartRotateDegree(),
				config.getMaxRotateDegree());
		gameContext.registerMessageListener(3500, this);
		gameContext.registerTouchListener(this);
		registerSensor();
	}

	private void registerSensor() {
		if (sensorRefCount == 0) {
			sensorManager.registerListener(this, accelerometer,
					SensorManager.SENSOR_DELAY_GAME);
			sensorRefCount++;
			DebugLog.log("sensor", "addSensor: " + sensorRefCount);
		} else
			DebugLog.log("sensor", "addSensor: has added! no add again!");
	}

	private float readTiltDegrees(SensorEvent event) {
		// Clamping to just under ±1 keeps the value inside the domain of asin. Example: a reading
		// of 5 gives 0.5, which is 30 degrees; a reading of 12 gives 1.2, clamped to 0.999, about
		// 87.4 degrees.
		float r = event.values[1] / 10;
		if (r >= 1F) {
			r = 0.999F;
		} else if (r <= -1F) {
			r = -0.999F;
		}
		return (float) Math.toDegrees((float) Math.asin(r));
	}

	private void setSteerDirection(float rad) {
		// 1: steer left, 2: steer right
		if (rad < 0) {
			move.steerDirection = 1;
		} else {
			move.steerDirection = 2;
		}
	}

	private void configure(int state, float degree, float startDeg,
			float endDeg) {
		controller.state = state;
		rotateMultiplier = degree;
		startRotateDegree = startDeg;
		maxRotateDegree = endDeg;
		DebugLog.log("control", "added rotate mulit: " + rotateMultiplier);
		DebugLog.log("control", "start rotate degree: " + startRotateDegree);
		DebugLog.log("control", "max rotate degree: " + maxRotateDegree);
	}

	private void resetSteering() {
		move.steerDirection = 0;
		move.steerFactor = 1;
	}

	/**
	 * The factor grows linearly with the angle up to maxRotateDegree and is capped there. Example:
	 * max 20, multiplier 0.5 and 10 degrees give 10 / 20 * 2 * 1.5 = 1.5; 30 degrees is capped to
	 * 20 and gives 3. Callers must pass an angle of at least startRotateDegree.
	 */
	private void applySteering(float degree) {
		move.steerFactor = 1;
		AssertUtil.assertTrue(degree >= startRotateDegree);
		if (degree > maxRotateDegree) {
			degree = maxRotateDegree;
		}
		move.steerFactor = degree / maxRotateDegree * 2 *(1 + rotateMultiplier);
	}

	private boolean isTouchLeft(MotionEvent e) {
		// Half the width uses integer division, and a touch exactly on the middle counts as right.
		// Example: a width of 1080 puts the split at 540, so x 400 steers left.
		if (e.getX() < screenWidth / 2) {
			return true;
		} else {
			return false;
		}
	}
	
	private void unregisterSensor() {
		if (sensorRefCount > 0) {
			sensorRefCount--;
			sensorManager.unregisterListener(this, accelerometer );
			sensorManager.unregisterListener(this);
			DebugLog.log("sensor", "removeSensor: " + sensorRefCount);
		}
	}

	private boolean exceedsStartAngle(float angleDegree) {
		return angleDegree > startRotateDegree ;
	}
	
	private void onTiltAngle(float angleDegree) {
		/**
		 * left is minus value.
		 */
		currentTilt = Math.abs(angleDegree);
		// Only the size of the tilt is compared with the start angle, so small tilts either way
		// leave the car straight with factor 1; the sign still picks the side.
		if (exceedsStartAngle(currentTilt)) {
			applySteering(currentTilt);
			setSteerDirection(angleDegree);
		} else {
			resetSteering();
		}
	}

	public void setControlMode(int type) {
		controller.state = type;
		// 0: touch control
		if (controller.state == 0) {
			// Switching to touch also clears the idle timer and marks a reset as pending; steering
			// is cleared in both modes, so a turn from the old mode does not carry over.
			resetPending = true;
			idleTime = 0;
		}
		resetSteering();
	}

	@Override
	public void onEvent(int type, Object[] params) {
		switch (type) {
			case 3500:
				setControlMode(((Integer)params[0]).intValue());
				break;
			default:
				throw new RuntimeException("错误的消息id: " + type);
		}
	}

	@Override
	public void onTouch(MotionEvent event) {
		if (!enabled)
			return;
		if (controller.state != 0) {
			DebugLog.log("ctrl", "use sensor, ingore touch");
			return;
		}

		// ACTION_DOWN also falls into the else branch below, so the first touch already steers;
		// only ACTION_UP stops steering.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			touching = true;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			touching = false;
			move.steerDirection = 0;
		} else {
			if (touching) {
				if (isTouchLeft(event)) {
					move.steerDirection = 1;
					// directionTime restarts only when the side changes, and every steering touch
					// clears idleTime.
					if (lastDirection != move.steerDirection) {
						directionTime = 0;
					}
					lastDirection = move.steerDirection;
				} else {
					move.steerDirection = 2;
					if (lastDirection != move.steerDirection) {
						directionTime = 0;
					}
					lastDirection = move.steerDirection;
				}
				idleTime = 0;
			}
		}
	}
	
	public void setActive(boolean active) {
		enabled = active;
	}

	@Override
	protected boolean canUpdate(Race.State state) {
		if  (state == Race.State.START || state == Race.State.PRESTART) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public ESystemType getType() {
		return ESystemType.EControllSystem;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// destroyed is set so that sensor events arriving after teardown return before they reach
		// the nulled controller.
		destroyed = true;
		unregisterSensor();
		setGameContext(null);
		sensorManager = null;
		accelerometer = null;
		move = null;
		controller = null;
		move = null;
	}

	@Override
	protected void onFinishing() {
		reset();
	}

	@Override
	protected void onPreStart() {
		super.onPreStart();
		setActive(false);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (!enabled) return;
		if (destroyed)
			return;
		// 1: sensor control
		if (controller.state != 1) {
			return;
		}
		switch (event.sensor.getType()) {
		case Sensor.TYPE_ACCELEROMETER:
			float degree = readTiltDegrees(event);
			// controller.speed keeps the clamped tilt in radians, while onTiltAngle below gets the
			// raw degrees. Example: 40 degrees is about 0.698 rad and is clamped to 35 degrees,
			// about 0.611 rad, but steering still sees 40.
			controller.speed = (float) Math.toRadians(degree);
			if (controller.speed > 0.0f&& (controller.speed > MAX_TILT_RAD)) {
				controller.speed = MAX_TILT_RAD;
			} else if (controller.speed < 0.0f && (controller.speed < -MAX_TILT_RAD)) {
				controller.speed = -MAX_TILT_RAD;
			}
			onTiltAngle(degree);
			break;
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		boolean isBossMode = GameInterface.getInstance()
				.getRaceState().type == Race.RaceType.BOSS_FIGHT;
		if (!isBossMode || !PlayerInfo.getInstance().mGuidBossBullet)
			setActive(true);
	}

	@Override
	public void reset() {
		// Stops all steering output and disables input; onFinishing calls this, so the car goes
		// straight once the race is finishing.
		currentTilt = 0;
		move.steerDirection = 0;
		move.steerFactor = 1.0f;
		controller.speed = 0;
		enabled = false;
	}

	@Override
	public void update(long dt) {
	}
}
