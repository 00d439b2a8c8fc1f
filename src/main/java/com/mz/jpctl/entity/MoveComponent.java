package com.mz.jpctl.entity;

import com.threed.jpct.SimpleVector;

/**
 * Speed and steering of a vehicle, in world units per second. Each speed step moves the speed
 * toward the goal targetSpeed * (maxSpeed / own top speed) * boostRate + extraSpeed by
 * acceleration * boostRate per second; a negative acceleration brakes to a stop. A slowing buff
 * leaves less than the car's own acceleration: that share of the goal replaces the boost, and the
 * car slows to it at its own rate.
 * <p>
 * Buffs write maxSpeed and acceleration anew each frame as a factor of the values they read, so a
 * speed step uses them once and then returns them to the car's own values. Until the first step
 * setMaxSpeed and setAcceleration change the car's own values too, so set-up and start bonuses
 * last.
 */
public class MoveComponent extends Component {
	private static final float BASE_BOOST_RATE = 1f;
	/** Least time between two collision slow-downs, in milliseconds. */
	private static final long COLLISION_INTERVAL = 500L;
	/** Farthest a step may move in one frame, as the movement systems cap it. */
	private static final float MAX_STEP = 180f;

	/** Units per second squared; also what a fall speeds up by. */
	public float acceleration;
	/** Vertical speed of a fall. */
	public float velocity;
	/** Goal speed while braking. */
	public float minSpeed;
	/** Percent of the speed lost inside a restricted zone. */
	public float restrictedZoneModifier;
	public float turnSpeed;
	public float controlAttribute;
	/** Steering input: 0 none, 1 and 2 the two sides. */
	public int steerDirection;
	public float steerFactor;
	public float turnStep;
	public float headingDelta;
	public float deltaAngle;

	private float speed;
	private float maxSpeed;
	private float baseMaxSpeed;
	private float baseAcceleration;
	private float targetSpeed;
	private float extraSpeed;
	/** Share of the top speed the car starts with; negative for a standing start. */
	private float initialScale = -1f;
	private float boostRate = BASE_BOOST_RATE;
	private int brakeLimit;
	private int turnLimit;
	private boolean brake;
	private boolean accelerating;
	private boolean started;

	private boolean active = true;
	private boolean enabled = true;
	private boolean movable = true;
	private boolean movementEnabled = true;
	private boolean paused;
	private boolean autoDrive;

	private float laneOffset;
	private boolean inRestrictedZone;
	private float tilt;
	private boolean tiltInAir;
	private long collisionTimer = COLLISION_INTERVAL;
	private final SimpleVector initRotation = new SimpleVector();
	private final SimpleVector movement = new SimpleVector();
	private final SimpleVector position = new SimpleVector();
	private final SimpleVector step = new SimpleVector();

	@Override
	public ComponentType getType() {
		return ComponentType.MOVE;
	}

	/** Sets the car's own top speed (also its target), acceleration and turn speed. */
	public void configure(float maxSpeed, float acceleration, float turnSpeed, float brakeLimit) {
		setTopSpeed(maxSpeed);
		this.acceleration = baseAcceleration = acceleration;
		this.turnSpeed = turnSpeed;
		this.brakeLimit = (int) brakeLimit;
	}

	public void init(float maxSpeed, float acceleration, float turnSpeed, float brakeLimit) {
		configure(maxSpeed, acceleration, turnSpeed, brakeLimit);
	}

	/** A car's own top speed (also its target); a negative one (cars give -1 for none) keeps the configured one. */
	public void setTopSpeed(float topSpeed) {
		if (topSpeed >= 0f) {
			maxSpeed = baseMaxSpeed = targetSpeed = topSpeed;
		}
	}

	// Speed

	public float getSpeed() {
		return speed;
	}

	public float getCurrentSpeed() {
		return speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	/** The car starts at this share of its top speed, now and after each reset; negative for 0. */
	public void setInitialScale(float initialScale) {
		this.initialScale = initialScale;
		speed = startSpeed();
	}

	private float startSpeed() {
		return initialScale >= 0f ? initialScale * baseMaxSpeed : 0f;
	}

	public void scaleSpeed(float factor) {
		speed *= factor;
	}

	public int getDisplaySpeed() {
		return (int) speed;
	}

	/** The speed a car covers ground with: less inside a restricted zone. */
	public float getEffectiveSpeed() {
		if (inRestrictedZone) {
			return speed * (100f - restrictedZoneModifier) / 100f;
		}
		return speed;
	}

	public float getMaxSpeed() {
		return maxSpeed;
	}

	public void setMaxSpeed(float maxSpeed) {
		this.maxSpeed = maxSpeed;
		if (!started) {
			baseMaxSpeed = maxSpeed;
		}
	}

	public float getBaseMaxSpeed() {
		return baseMaxSpeed;
	}

	public float getBaseSpeed() {
		return baseMaxSpeed;
	}

	/** The top speed under the current boost. */
	public float getBoostSpeed() {
		return maxSpeed * boostRate + extraSpeed;
	}

	public float getSpeedScale() {
		return baseMaxSpeed > 0f ? maxSpeed / baseMaxSpeed : 1f;
	}

	public float getTargetSpeed() {
		return targetSpeed;
	}

	public void setTargetSpeed(float targetSpeed) {
		this.targetSpeed = targetSpeed;
	}

	public float getAcceleration() {
		return acceleration;
	}

	public void setAcceleration(float acceleration) {
		this.acceleration = acceleration;
		if (!started) {
			baseAcceleration = acceleration;
		}
	}

	public void setExtraSpeed(float extraSpeed) {
		this.extraSpeed = extraSpeed;
	}

	public void setBoostRate(float boostRate) {
		this.boostRate = boostRate;
	}

	public float getBaseBoostRate() {
		return BASE_BOOST_RATE;
	}

	public float getDefaultBoostRate() {
		return BASE_BOOST_RATE;
	}

	public void setBrake(boolean brake) {
		this.brake = brake;
	}

	public void setBrakeLimit(int brakeLimit) {
		this.brakeLimit = brakeLimit;
	}

	public void setTurnLimit(int turnLimit) {
		this.turnLimit = turnLimit;
	}

	public float getControl() {
		return controlAttribute;
	}

	public void setControl(float control) {
		controlAttribute = control;
	}

	/** The camera pulls back with the speed. */
	public float getCameraOffset() {
		return speed;
	}

	public boolean isAccelerating() {
		return accelerating;
	}

	public boolean isMoving() {
		return speed > 0f;
	}

	/** One speed step of the given milliseconds; then maxSpeed and acceleration are the car's own again. */
	public void updateSpeed(long elapsed) {
		started = true;
		float seconds = elapsed * 0.001f;
		boolean slowed = acceleration >= 0f && acceleration < baseAcceleration;
		float goal = brake ? minSpeed : targetSpeed * getSpeedScale() * (slowed ? acceleration / baseAcceleration : boostRate) + extraSpeed;
		float change = (slowed ? baseAcceleration : acceleration * boostRate) * seconds;
		if (acceleration < 0f) {
			speed = Math.max(0f, speed + change);
			accelerating = false;
		} else if (speed < goal) {
			speed = Math.min(goal, speed + change);
			accelerating = true;
		} else {
			speed = Math.max(goal, speed - change);
			accelerating = false;
		}
		maxSpeed = baseMaxSpeed;
		acceleration = baseAcceleration;
	}

	public void update(long elapsed) {
		updateSpeed(elapsed);
	}

	public void accelerate(long elapsed) {
		updateSpeed(elapsed);
	}

	public void advance(long elapsed) {
		updateSpeed(elapsed);
	}

	// Position

	private ModelComponent model() {
		return getComponent(ComponentType.MODEL3D);
	}

	public SimpleVector getPosition() {
		return model().position(position);
	}

	public void translate(SimpleVector delta) {
		model().translate(delta);
	}

	/** Moves the model forward along its heading by this step's distance. */
	public void updatePosition(long elapsed) {
		model().heading(step);
		step.c(Math.min(speed * elapsed * 0.001f, MAX_STEP));
		translate(step);
		movement.b(step);
	}

	/** A speed step, then moves the model straight toward the target by its distance, without passing it. */
	public void moveTowards(SimpleVector target, long elapsed) {
		updateSpeed(elapsed);
		step.b(target);
		step.n(model().position(position));
		float distance = step.c();
		if (distance > 0f) {
			step.c(Math.min(Math.min(speed * elapsed * 0.001f, MAX_STEP), distance) / distance);
			translate(step);
		}
		movement.b(step);
	}

	public void follow(SimpleVector target, long elapsed) {
		moveTowards(target, elapsed);
	}

	public void setVelocity(SimpleVector movement) {
		this.movement.b(movement);
	}

	public void setVelocity(float velocity) {
		this.velocity = velocity;
	}

	public void setLastMovement(SimpleVector movement) {
		this.movement.b(movement);
	}

	public void applyDelta(SimpleVector delta) {
		movement.b(delta);
	}

	/** The fall goes on from this vertical speed. */
	public void setGravity(float gravity) {
		velocity = gravity;
	}

	/** The lane offset from the waypoint line, and whether the car is in a restricted zone. */
	public void applyOffset(float offset, boolean restrictedZone) {
		laneOffset = offset;
		inRestrictedZone = restrictedZone;
	}

	public float getLaneOffset() {
		return laneOffset;
	}

	/** The start rotation the car was placed with. */
	public void setOffset(SimpleVector rotation) {
		initRotation.b(rotation);
	}

	public SimpleVector getInitRotation() {
		return initRotation;
	}

	public void updateTilt(float tilt, boolean inAir) {
		this.tilt = tilt;
		tiltInAir = inAir;
	}

	/** The movement counts no laps of its own. */
	public int getLap() {
		return 0;
	}

	/** True at most once per collision interval of accumulated collision time. */
	public boolean checkCollisionInterval(long elapsed) {
		collisionTimer += elapsed;
		if (collisionTimer < COLLISION_INTERVAL) {
			return false;
		}
		collisionTimer = 0L;
		return true;
	}

	// Switches

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/** Whether the car may move at all: not stopped by setActive, setMovable or setMovementEnabled. */
	public boolean isMovable() {
		return active && movable && movementEnabled;
	}

	public void setMovable(boolean movable) {
		this.movable = movable;
	}

	public void setMovementEnabled(boolean movementEnabled) {
		this.movementEnabled = movementEnabled;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public void setAutoDrive(boolean autoDrive) {
		this.autoDrive = autoDrive;
	}

	/** Whether an AI drives it on: movable, enabled and not paused. */
	public boolean isRunning() {
		return isMovable() && enabled && !paused;
	}

	/** At the start speed with the car's own speeds, boost and steering cleared. */
	@Override
	public void reset() {
		speed = startSpeed();
		velocity = 0f;
		maxSpeed = baseMaxSpeed;
		acceleration = baseAcceleration;
		targetSpeed = baseMaxSpeed;
		extraSpeed = 0f;
		boostRate = BASE_BOOST_RATE;
		accelerating = false;
		steerDirection = 0;
		headingDelta = 0f;
		laneOffset = 0f;
		movement.b(0f, 0f, 0f);
	}
}
