/*
 * Drives one configured sprite effect. init copies every setting from the EffectConfig, builds the
 * sprite with createObject, seeds position and velocity through initMotion according to
 * effectType, and places the sprite with updateTransform. Each update advances elapsed seconds and
 * waits out startDelay. Past duration it hides the sprite; otherwise it re-applies attachment,
 * orientation, scale, alpha, position, rotations and frame from a 0-to-1 progress fraction. The
 * static scratch objects and the useWorldSpace, worldOffset and worldRotation statics are shared
 * by every instance, which is why EffectGroup sets them around construction.
 */
package com.mz.racing.play.effect2;

import com.common.util.math.RandomUtil;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.resource.ResourceManager;
import com.mz.jpctl.util.EngineHelper.CameraHolder;
import com.mz.racing.play.Race;
import com.mz.racing.play.effect2.config.EffectConfig;
import com.mz.racing.util.ModelLoader;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import raft.jpct.bones.Animated3D;
import raft.jpct.bones.Joint;
import raft.jpct.bones.Skeleton;
import raft.jpct.bones.SkeletonPose;

public class EffectPlayer {
	// New matrix to avoid allocation on every frame
	private static Matrix scratchMatrix = new Matrix();
	/**
	 * Static, so every EffectPlayer writes into the same objects; a value they hold is only
	 * meaningful until the next call that reuses them.
	 */
	private static Matrix scratchSkeletonMatrix = new Matrix();
	private static SimpleVector scratchVector = new SimpleVector();

	private Object3D model; // effect attachment

	private SkeletonPose pose;
	private int poseJoint;

	private String effectType;
	private Race race;
	private boolean mirrored;
	private Object3D sprite;
	private EffectConfig config;

	private float duration; // 时间
	private float scaleStart;
	private float scaleEnd;
	private float rotX;
	private float rotY;
	private float rotZ;
	private boolean followsSkeleton;

	private float alphaStart;
	private float alphaEnd;

	// fire
	private float fireX;

	// World Space
	public static boolean useWorldSpace = true;
	/**
	 * When useWorldSpace is false, updateTransform copies this offset and worldRotation instead of
	 * reading them from the model.
	 */
	public static SimpleVector worldOffset = new SimpleVector();
	public static Matrix worldRotation = new Matrix();

	/**
	 * Set by update once the sprite has stayed hidden for loopGap seconds past duration;
	 * EffectGroup reads it directly to choose between updating and restarting the player.
	 */
	boolean finished = false; // 结束
	/**
	 * Seconds since start, including startDelay and the startTime offset that init adds.
	 */
	private float elapsed; // 时间
	private boolean active = false;
	private boolean followsMotion;
	private String subType = null;

	/**
	 * Meaning depends on effectType: initMotion fills position and velocity per type, and offset
	 * is derived from the two after each initMotion and setPosition.
	 */
	private SimpleVector position = SimpleVector.a();
	private SimpleVector velocity = SimpleVector.a();
	private SimpleVector offset = SimpleVector.a();
	/**
	 * Box from which updatePosition draws a fresh random point on every frame; equal min and max
	 * give a fixed point.
	 */
	private float minX = 0;
	private float maxX = 0;
	private float minY = 0;
	private float maxY = 0;
	private float minZ = 0;
	private float maxZ = 0;
	/**
	 * randomFloat() times jitter is added to the scale on each frame; 0 disables it.
	 */
	private float jitter = 0;
	/**
	 * Seconds update waits before showing anything; initRaindrops overwrites it with nextFloat() /
	 * 200.
	 */
	private float startDelay = 0;
	/**
	 * Rebuilt each update from the model, the camera or worldRotation; frameX, frameY and frameZ
	 * are passed to it before the rotation calls.
	 */
	private Matrix orientation = new Matrix();
	private SimpleVector frameX = new SimpleVector();
	private SimpleVector frameY = new SimpleVector();
	private SimpleVector frameZ = new SimpleVector();
	/**
	 * Per-instance scratch for the branch of applyRotations where localAxes is false.
	 */
	private Matrix tempMatrix = new Matrix();
	private SimpleVector tempAxisY = new SimpleVector();
	private SimpleVector tempAxisX = new SimpleVector();
	private SimpleVector tempAxisZ = new SimpleVector();
	private ArrayList<String> frameNames = null;
	private ArrayList<String> randomNames = null;
	private float minVelX = 0;
	private float maxVelX = 0;
	private float minVelY = 0;
	private float maxVelY = 0;
	private float minVelZ = 0;
	private float maxVelZ = 0;
	private float minSpinX = 0;
	private float maxSpinX = 0;
	private float minSpinY = 0;
	private float maxSpinY = 0;
	private float minSpinZ = 0;
	private float maxSpinZ = 0;
	private int direction = 0;
	private boolean localAxes = true;
	private boolean rotateEnabled = true;
	private boolean autoRotateZ = false;
	private float rotateZSpeed = 0;
	/**
	 * Maps timer keys to durations; init builds one FadeTimer per entry. tickAlphaTimer looks up
	 * "alpha_auto_change" and "rotate_auto_z", and a key missing from this map fires on every
	 * frame.
	 */
	private Map<String, Float> alphaByName = null;
	private Map<String, FadeTimer> alphaTimers = null;
	private boolean alphaCycle = false;
	private ArrayList<Integer> alphaCycleValues = null;
	private boolean useCache = true;
	private boolean randomizeRotation = false;
	/**
	 * Range for randomizeRotZ, in the same multiples of π as rotZ.
	 */
	private float rotMax = 2;
	private float rotMin = 0;
	/**
	 * Per-instance attachment point written by updateTransform and updateAttachment and then
	 * handed to the sprite.
	 */
	private SimpleVector scratchOffset = SimpleVector.a();
	private boolean scaleAnimate = false;
	private float scaleMinStart = 1.0f;
	private float scaleMaxStart = 1.0f;
	private float scaleMinEnd = 1.0f;
	private float scaleMaxEnd = 1.0f;
	private boolean alphaCurveMode = false;
	private float alphaAngleMin = 0.0f;
	private float alphaAngleMax = 0.0f;
	private boolean frameRangeEnabled = false;
	private float frameStart = 0.0f;
	private float frameEnd = 0.0f;
	private boolean transparent = false;
	private Res.SHADER_TYPE shaderType = Res.SHADER_TYPE.NONE;
	/**
	 * A nonzero variant replaces the fire Z position with the variant itself and adds variant + 25
	 * to the fire Z velocity.
	 */
	private int variant = 0;
	/**
	 * Seconds added to elapsed at init and restored by restart(-1), so the effect can begin
	 * partway into its timeline.
	 */
	private float startTime = 0;
	/**
	 * restart wraps elapsed by duration + loopGap when loops is set; loopGap is also the hidden
	 * time after duration before finished is raised.
	 */
	private boolean loops = false;
	private float loopGap = 0;
	private boolean cullBackFaces = true;

	public EffectPlayer(Race race, Object3D model, EffectConfig game,
						int direction) {
		init(race, model, game, direction);
	}

	public EffectPlayer(Race race, Object3D model, EffectConfig game,
						int direction, int variant) {
		this.variant = variant;
		init(race, model, game, direction);
	}

	/**
	 * Example: rotMin 0, rotMax 2 and a draw of 0.25 give rotZ 0.5, which applyRotations
	 * multiplies by π.
	 */
	private void randomizeRotZ() {
		if (randomizeRotation) {
			rotZ = (rotMax - rotMin) * RandomUtil.randomFloat() + rotMin;
		}
	}

	/**
	 * Maps time inside [frameStart, frameEnd] proportionally onto frameNames. For example, with
	 * frameStart 0, frameEnd 1 and 4 names, time 0.6 gives index 2, and time exactly 1 gives 4,
	 * which is clamped to 3. Outside the window the current frame is left as is.
	 */
	private void updateFrame(float time) {
		if (frameRangeEnabled) {
			if (time >= frameStart && time <= frameEnd) {
				if (frameNames != null) {
					int index = (int) ((time - frameStart) / ((float) (frameEnd - frameStart)) * ((float) frameNames.size()));
					if (index >= frameNames.size())
						index = frameNames.size() - 1;
					sprite.b(frameNames.get(index));
				}
			}
		}
	}

	/**
	 * Three exclusive modes, checked in order: stepping through alphaCycleValues on a timer, a
	 * time-based line between alphaAngleMin and alphaAngleMax, or a line over the progress
	 * fraction.
	 */
	private void applyAlpha(float scale, long delta, float time) {
		if (alphaCycle) {
			boolean changeAlpha = tickAlphaTimer("alpha_auto_change", delta);
			if (changeAlpha) {
				// A value not found in the list gives index -1, so the first entry is chosen;
				// after the last entry it wraps to the first.
				int index = alphaCycleValues.indexOf(sprite.p());
				if (index + 1 == alphaCycleValues.size()) {
					sprite.c(alphaCycleValues.get(0));
				} else {
					sprite.c(alphaCycleValues.get(index + 1));
				}
			}

		} else if (alphaCurveMode) {
			if (time > alphaAngleMin) {
				// Example: start 255, end 0, min 0.2, max 1.2, time 0.7 gives 255 - 255 * 0.5,
				// which truncates to 127. The result is not clamped, so times past alphaAngleMax
				// keep extrapolating.
				int alpha = (int) (alphaStart + (float) (alphaEnd - alphaStart)
						* (((time - alphaAngleMin) / (float) (alphaAngleMax - alphaAngleMin))));
				sprite.c(alpha);
			}
		} else {
			// Example: alphaStart 255, alphaEnd 0, scale 0.25 gives 191.25, passed as 191.
			float value = (alphaStart + scale * (alphaEnd - alphaStart));
			sprite.c((int) value);
		}
	}

	/**
	 * Every field is copied before createObject runs, because createObject reads shaderType,
	 * transparent, alphaCycle, randomNames, frameNames, useCache and cullBackFaces.
	 */
	private void init(Race race, Object3D model, EffectConfig game,
					  int direction) {
		this.race = race;
		this.config = game;
		this.model = model;
		this.direction = direction;
		shaderType = config.getShaderType();
		transparent = config.isTransparent();
		alphaCurveMode = config.isAlphaCurveMode();
		alphaAngleMin = config.getAlphaAngleMin();
		alphaAngleMax = config.getAlphaAngleMax();

		frameRangeEnabled = config.isFrameRangeEnabled();
		frameStart = config.getFrameStart();
		frameEnd = config.getFrameEnd();

		scaleAnimate = config.isScaleAnimate();
		scaleMinStart = config.getScaleMinStart();
		scaleMaxStart = config.getScaleMaxStart();
		scaleMinEnd = config.getScaleMinEnd();
		scaleMaxEnd = config.getScaleMaxEnd();
		this.useCache = config.isUseCache();

		randomizeRotation = config.isRandomizeRotation();
		rotMax = config.getRotMax();
		rotMin = config.getRotMin();

		alphaCycleValues = config.getAlphaCycleValues();
		alphaCycle = config.isAlphaCycle();
		this.alphaByName = config.getAlphaByName();
		rotateZSpeed = config.getRotateZSpeed();
		autoRotateZ = config.isAutoRotateZ();
		this.subType = config.getSubType();
		this.randomNames = config.getRandomNames();
		this.frameNames = config.getFrameNames();
		this.effectType = config.getEffectType();
		this.duration = config.getDuration();
		startDelay = config.getStartDelay();
		jitter = config.getJitter();
		this.scaleStart = config.getScaleStart();
		this.scaleEnd = config.getScaleEnd();
		this.followsSkeleton = config.isFollowsSkeleton();
		rotY = config.getRotY();
		rotX = config.getRotX();
		rotZ = config.getRotZ();
		alphaStart = config.getAlphaStart();
		alphaEnd = config.getAlphaEnd();

		minX = config.getMinX();
		maxX = config.getMaxX();
		minY = config.getMinY();
		maxY = config.getMaxY();
		minZ = config.getMinZ();
		maxZ = config.getMaxZ();

		this.minVelX = config.getMinVelX();
		this.maxVelX = config.getMaxVelX();

		// 下落
		this.minVelY = config.getMinVelY();
		this.maxVelY = config.getMaxVelY();

		this.minVelZ = config.getMinVelZ();
		this.maxVelZ = config.getMaxVelZ();

		this.minSpinX = config.getMinSpinX();
		this.maxSpinX = config.getMaxSpinX();

		this.minSpinY = config.getMinSpinY();
		this.maxSpinY = config.getMaxSpinY();

		this.minSpinZ = config.getMinSpinZ();
		this.maxSpinZ = config.getMaxSpinZ();

		this.localAxes = config.isLocalAxes();
		this.rotateEnabled = config.isRotateEnabled();

		this.followsMotion = config.isFollowsMotion();

		startTime = config.getStartTime();
		loops = config.isLoops();
		loopGap = config.getLoopGap();
		cullBackFaces = config.isCullBackFaces();

		// Create and init the sprite.
		sprite = createObject(race.getGameContext().getWorld(),
				config.getObjectName(),
				config.getFrameName());
		// sprite is null when name1 is not found in Res.models; the player then stays inactive, so
		// update returns immediately.
		if (sprite != null) {
			initMotion();

			if (scaleAnimate) {
				// Picks a start and an end between the configured min and max; for example, min
				// 0.5, max 1.5 and a draw of 0.25 give 1.25.
				this.scaleStart = (this.scaleMinStart - this.scaleMaxStart)
						* RandomUtil.randomFloat()
						+ this.scaleMaxStart;
				this.scaleEnd = (this.scaleMinEnd - this.scaleMaxEnd)
						* RandomUtil.randomFloat()
						+ this.scaleMaxEnd;
			}
			if (alphaByName != null) {
				alphaTimers = new HashMap<String, FadeTimer>();
				for (Map.Entry<String, Float> entry : alphaByName.entrySet()) {
					FadeTimer timer = new FadeTimer();
					timer.setDuration(entry.getValue());
					alphaTimers.put(entry.getKey(), timer);
				}
			}
			active = true;
			updateTransform();

			randomizeRotZ();

			// Add the start time offset
			elapsed += startTime;
		}
	}

	/**
	 * Skipped entirely when rotateEnabled is false.
	 */
	private void applyRotation(SimpleVector valueX, SimpleVector valueY) {
		if (rotateEnabled) {
			sprite.a(valueX, valueY);
		}
	}

	/**
	 * update calls this with frameZ, frameY, frameX, so parameter y receives frameZ and x receives
	 * frameY. Each nonzero angle is passed as a multiple of π. When localAxes is false, the axes
	 * come from the sprite's own matrix through tempMatrix instead of the arguments.
	 */
	private void applyRotations(SimpleVector y, SimpleVector x, SimpleVector z) {
		if (localAxes) {
			if (rotX != 0) {
				sprite.a(x, (float) (rotX * Math.PI));
			}
			if (rotY != 0) {
				sprite.a(y, (float) (rotY * Math.PI));
			}
			if (rotZ != 0) {
				sprite.a(z, (float) (rotZ * Math.PI));
			}
		} else {
			if (rotX != 0) {
				sprite.c(tempMatrix);
				tempMatrix.c(tempAxisX);
				sprite.a(tempAxisX, (float) (rotX * Math.PI));
			}
			if (rotY != 0) {
				sprite.c(tempMatrix);
				tempMatrix.b(tempAxisY);
				sprite.a(tempAxisY, (float) (rotY * Math.PI));
			}
			if (rotZ != 0) {
				sprite.c(tempMatrix);
				tempMatrix.d(tempAxisZ);
				sprite.a(tempAxisZ, (float) (rotZ * Math.PI));
			}
		}
	}

	/**
	 * Returns true on every call when there are no timers or the key has none. Otherwise it
	 * advances the timer by delta and returns true once per expiry: with duration 300 and delta 16
	 * it fires on the 19th call, at 304, and drops the leftover 4.
	 */
	private boolean tickAlphaTimer(String key, long delta) {
		boolean changeAlpha = false;
		if (alphaTimers == null) {
			changeAlpha = true;
		} else {
			if (!alphaTimers.containsKey(key)) {
				changeAlpha = true;
			} else {
				alphaTimers.get(key).advance(delta);
				changeAlpha = alphaTimers.get(key).consumeFinished();
			}
		}
		return changeAlpha;
	}

	/**
	 * The starting point comes from the model under useWorldSpace, or from the shared worldOffset
	 * while EffectGroup is constructing. The same switch picks the orientation source. Uses the
	 * static scratch objects.
	 */
	private void updateTransform() {
		if (sprite != null) {

			// Set the object at the right location
			if (useWorldSpace) {
				model.h(scratchOffset);
			} else {
				scratchOffset.b(worldOffset);
			}

			sprite.a(scratchOffset.x, scratchOffset.y, scratchOffset.z);

			// Adjust offset to consider model scale
			scratchMatrix.d(sprite.v());
			scratchMatrix.a(1 / sprite.u());
			scratchVector.b(position);
			scratchVector.b(scratchMatrix);
			sprite.a(scratchVector.x, scratchVector.y, scratchVector.z);
			if (useWorldSpace) {
				model.c(orientation);
			} else {
				orientation.d(worldRotation);
			}
			sprite.a(true);
		}
	}

	/**
	 * A new random point in the min/max box is drawn on every call, added to offset, and combined
	 * with scratchMatrix and the progress fraction before reaching the sprite.
	 */
	private void updatePosition(float scale) {
		scratchMatrix.d(sprite.v());
		scratchMatrix.a(1 / sprite.u());
		scratchVector.b(position);
		scratchVector.b(scratchMatrix);
		sprite.a(scratchVector.x, scratchVector.y, scratchVector.z);
		float x = (maxX - minX) * RandomUtil.randomFloat()
				+ minX;
		float y = (maxY - minY) * RandomUtil.randomFloat()
				+ minY;
		float z = (maxZ - minZ) * RandomUtil.randomFloat()
				+ minZ;
		scratchVector.b(x + offset.x, y + offset.y, z + offset.z);
		scratchVector.a(scratchMatrix);
		scratchVector.c(scale);
		sprite.a(scratchVector);
	}

	private void updateScale(float scale) {
		// Example: scaleStart 1, scaleEnd 3 and scale 0.5 give 2, before jitter.
		float value = (scaleStart + scale * (scaleEnd - scaleStart));
		if (jitter != 0) {
			value += RandomUtil.randomFloat()
					* jitter;
		}
		sprite.f(value);
		sprite.e(sprite.v());
	}

	/**
	 * Position and velocity get the same configured point, so the derived offset comes from two
	 * equal vectors.
	 */
	private void initClow() {
		float x = config.getPositionX();
		float y = config.getPositionY();
		float z = config.getPositionZ();

		position.b(x, y, z);
		velocity.b(x, y, z);
	}

	/**
	 * Derives rotX and rotY, in multiples of π, from the direction of offset. Example: offset (1,
	 * 0, 1) gives acos(1/√2)/π = 0.25 for rotX, positive because offset.x > 0, and 0 for rotY.
	 * fire2 and fire3 keep the fixed values set in initFire.
	 */
	private void computeRotation() {
		// Rotation x
		float x = Math.abs(offset.x);
		float y = Math.abs(offset.y);
		float z = Math.abs(offset.z);
		if (!"fire2".equals(effectType) && !"fire3".equals(effectType)) {
			if (offset.x > 0) {
				this.rotX = (float) (Math.acos((double) (z)
						/ (Math.sqrt(x * x + z * z))) / Math.PI);
			} else {
				this.rotX = (float) -(Math.acos((double) (z)
						/ (Math.sqrt(x * x + z * z))) / Math.PI);
			}

			// Rotation y
			if (offset.y > 0) {
				this.rotY = (float) -(Math.asin((double) (y)
						/ (Math.sqrt(x * x + y * y + z * z))) / Math.PI);
			} else {
				this.rotY = (float) (Math.asin((double) (y)
						/ (Math.sqrt(x * x + y * y + z * z))) / Math.PI);
			}
		}
	}

	/**
	 * Velocity ranges go into position and spin ranges into velocity; the callers in initMotion
	 * then copy components between the two.
	 */
	private void randomizeMotion() {
		float sx = (maxVelX - minVelX) * RandomUtil.randomFloat()
				+ minVelX;
		float sy = (maxVelY - minVelY) * RandomUtil.randomFloat()
				+ minVelY;
		float sz = (maxVelZ - minVelZ) * RandomUtil.randomFloat()
				+ minVelZ;
		float sax = (maxSpinX - minSpinX) * RandomUtil.randomFloat()
				+ minSpinX;
		float say = (maxSpinY - minSpinY) * RandomUtil.randomFloat()
				+ minSpinY;
		float saz = (maxSpinZ - minSpinZ) * RandomUtil.randomFloat()
				+ minSpinZ;
		position.b(sx, sy, sz);
		velocity.b(sax, say, saz);
	}

	/**
	 * X and Z are drawn from the velocity ranges, and each is then moved 50 units against its own
	 * sign for the velocity vector: 80 gives 30, 20 gives -30, -20 gives 30. Y comes from the
	 * configured position Y and velocity Y.
	 */
	private void initRaindrops() {
		float x = (maxVelX - minVelX) * RandomUtil.RANDOM.nextFloat()
				+ minVelX;
		float z = (maxVelZ - minVelZ) * RandomUtil.RANDOM.nextFloat()
				+ minVelZ;
		float tx = 0;
		float ty = 0;
		if (x > 0) {
			tx = x - 50;
		} else {
			tx = x + 50;
		}
		if (z > 0) {
			ty = z - 50;
		} else {
			ty = z + 50;
		}

		float z2 = config.getPositionY();
		float sx = config.getVelocityY();

		position.b(x, z2, z);
		velocity.b(tx, sx, ty);
		startDelay = (float) RandomUtil.RANDOM.nextFloat() / (float) 200F;
	}

	/**
	 * Angle limits are in multiples of π, so minAngle 0 and maxAngle 2 span a full circle.
	 * Position is radius times RandomUtil.cos and sin of the angle, and velocity is speed times
	 * the same pair. The angle is returned for callers that set rotZ from it.
	 */
	private double initTurbo() {
		double speed = (config.getMaxSpeed() - config.getMinSpeed())
				* RandomUtil.randomFloat()
				+ config.getMinSpeed();
		double radius = (config.getMaxRadius() - config.getMinRadius())
				* RandomUtil.randomFloat()
				+ config.getMinRadius();
		double angle = RandomUtil.randomFloat() * ((config.getMaxAngle() - config.getMinAngle()) * Math.PI)
				+ config.getMinAngle() * Math.PI;
		double dx = (double) RandomUtil.cos((float) angle) * radius;
		double dy = (double) radius * RandomUtil.sin((float) angle);
		position.b((float) dx, (float) dy, config.getPositionZ());
		double sx = (double) RandomUtil.cos((float) angle) * speed;
		double sy = (double) speed * RandomUtil.sin((float) angle);
		velocity.b((float) sx, (float) sy, config.getVelocityZ());
		return angle;
	}

	private void initFire() {
		// Example: radius range 4, base 10 and a draw of 0.5 give radius 12.
		double radius = config.getRadiusRange()
				* RandomUtil.randomFloat()
				+ config.getRadiusBase();
		double angle = Math.PI * 2;
		double x;
		double y;
		if ("fire2".equals(effectType)) {
			angle = 0;
			if (direction < 0) {
				rotX = 0.8f;
				rotY = -1.1f;
			} else {
				rotX = -0.8f;
				rotY = 0.85f;
			}
		} else if ("fire3".equals(effectType)) {
			rotX = 0.08f;
			angle = 3.2986722862692828;
		} else {
			// Plain fire uses a random angle from 0 up to 2π times the draw.
			angle *= RandomUtil.randomFloat();
		}

		y = (double) RandomUtil.sin((float) angle) * radius;
		x = (double) radius * RandomUtil.cos((float) angle);
		// Direction shifts x by 11 against its sign and raises y by 7; direction 0 leaves both as
		// they are.
		if (direction > 0) {
			x -= 11;
			y += 7;
		} else if (direction < 0) {
			x += 11;
			y += 7;
		}
		float z = (float) config.getVelocityZ();
		if (variant != 0) {
			// Example: velocity Z 10 and variant 3 give 38.
			z = z + variant + 25F;
		}
		velocity.b((float) x, (float) y, z);
		if (!"fire2".equals(effectType) && !"fire3".equals(effectType)) {
			rotZ = (float) (angle / Math.PI);
		}
	}

	/**
	 * With a pose, the joint's matrix is combined with the model's and with scratchOffset; without
	 * one, the model supplies scratchOffset. followsMotion takes the camera position and negates
	 * position.x when the camera's x is positive, and position.z when its y is positive. With
	 * neither flag, scratchOffset keeps its last value.
	 */
	private void updateAttachment() {
		sprite.w().a();
		if (followsSkeleton) {
			if (pose != null) {
				scratchMatrix.d(pose.b(poseJoint));
				scratchMatrix.a(model.c(scratchSkeletonMatrix));
				scratchMatrix.a(scratchOffset);
			} else {
				model.h(scratchOffset);
			}
		} else if (followsMotion) {
			CameraHolder.getInstance()
					.getPosition(scratchOffset);
			position.x = scratchOffset.x > 0 ? -position.x
					: position.x;
			position.z = scratchOffset.y > 0 ? -position.z
					: position.z;
		}
		sprite.a(scratchOffset.x, scratchOffset.y, scratchOffset.z);
	}

	/**
	 * A null model falls back to the player car's Object3D, which is stored in the model field.
	 * Returns null when name1 is not found in Res.models.
	 */
	public Object3D createObject(World world, String name1, String name2) {
		Object3D o3d = null;

		if (model == null) {
			model = ((ModelComponent) race.getRaceData().playerCar
					.getComponent(Component.ComponentType.MODEL3D)).getObject3d();
		}

		if (name1 != null) {
			Object3D tempo = Res.models.getModel(name1);
			if (tempo == null) {
				return o3d;
			}
			o3d = ModelLoader.copyModel(tempo, true, useCache);
		} else if (randomNames != null) {
			String name = randomNames.get((int) (RandomUtil.randomFloat() * ((float) randomNames.size())));
			o3d = ModelLoader.copyModel(Res.models.getModel(name), true, useCache);
		}
		o3d.b(false);
		if (name2 != null) {
			o3d.b(name2);
		} else if (frameNames != null) {
			o3d.b(frameNames.get(RandomUtil.RANDOM.nextInt(frameNames.size())));
		}
		o3d.d(false);

		// 255 goes through the same call applyAlpha uses, replaced by a random alphaCycleValues
		// entry when alphaCycle is set.
		o3d.c(255);

		if (alphaCycle) {
			o3d.c(alphaCycleValues.get(RandomUtil.RANDOM.nextInt(alphaCycleValues.size())));
		}

		if (shaderType != Res.SHADER_TYPE.NONE) {
			o3d.a(ResourceManager
					.getInstance().getShaderEntry(shaderType, true).getShader());
		}
		if (cullBackFaces) {
			o3d.d(1);
		}
		o3d.e(transparent);
		o3d.i(SimpleVector.a);
		o3d.a(0);
		world.b(o3d);
		o3d.b(false);
		return o3d;
	}

	/**
	 * Re-runs initMotion, so every random draw for position, velocity and rotation is taken again.
	 */
	public void setDirection(int direction) {
		this.direction = direction;
		initMotion();
	}

	public void update(long delta) {
		if (!active) {
			return;
		}
		// delta is scaled by 0.001, so a delta of 16 adds 0.016 seconds.
		elapsed += (float) delta * 0.001f;
		float startTime = elapsed;

		// Don't move till the startDelay time has passed
		if (startTime < startDelay)
			return;

		startTime -= startDelay;

		// Hide the sprite once the animation is over, show it otherwise
		if (startTime > duration) {
			// Example: startDelay 0.5, duration 1 and loopGap 0.2 show the sprite between elapsed
			// 0.5 and 1.5 and raise finished once elapsed reaches 1.7.
			sprite.b(false);
			// Finish once the loop gap has also passed
			if ((elapsed - startDelay) - duration >= loopGap) {
				finished = true;
			}
			return;
		} else {
			sprite.b(true);
		}

		// startTime is elapsed from 0 to fraction based on how advanced it is
		// in the sprite's animation length
		float scale = startTime / duration;

		// Move if the model it is attached to is still visible
		if (model != null && !model.n()) {
			return;
		}
		updateAttachment();

		// Without a "rotate_auto_z" timer, rotZ grows by rotateZSpeed on every frame.
		if (autoRotateZ) {
			boolean timerDone = tickAlphaTimer("rotate_auto_z", delta);
			if (timerDone) {
				rotZ += rotateZSpeed;
			}
		}

		// With neither flag, orientation keeps whatever updateTransform last gave it.
		if (followsSkeleton) {
			model.c(orientation);
		} else if (followsMotion) {
			SimpleVector camera = CameraHolder.getInstance()
					.getPosition(scratchVector);
			camera.c(orientation);
		}

		orientation.d(frameX);
		orientation.c(frameY);
		orientation.b(frameZ);

		// All steps share the progress fraction scale, while applyAlpha and updateFrame also take
		// startTime in seconds.
		applyRotation(frameX, frameY);
		updateScale(scale);
		applyAlpha(scale, delta, startTime);
		updatePosition(scale);
		applyRotations(frameZ, frameY, frameX);

		updateFrame(startTime);

	}

	/**
	 * Replaces the object the effect is attached to, falling back to the
	 * player car's model.
	 */
	public void setObject(Object3D objectChange) {
		// updateTransform then re-places the sprite; outside group construction useWorldSpace is
		// true, so the new model supplies the point.
		this.model = objectChange;
		if (model == null) {
			model = ((ModelComponent) race.getRaceData().playerCar
					.getComponent(Component.ComponentType.MODEL3D)).getObject3d();
		}
		updateTransform();
	}

	/**
	 * Unlike setPosition, this leaves the derived offset field as it was.
	 */
	public void setOffset(SimpleVector offset) {
		position.m(offset);
		velocity.m(offset);
	}

	/**
	 * Attach the effect to a particular joint in an Animated3D object.
	 */
	public void attachToJoint(String joint) {
		// A null joint detaches. Otherwise model must be an Animated3D, or the cast throws. Every
		// joint is scanned, so the last one matching joint wins, and no match leaves pose as it
		// was.
		if (null == joint) {
			pose = null;
		} else {
			Skeleton skeleton = ((Animated3D) model).S();
			int numJoints = skeleton.a();
			for (int i = 0; i < numJoints; i++) {
				Joint tmpJoint = skeleton.a(i);
				if (tmpJoint.c().equals(joint)) {
					pose = ((Animated3D) model).R();
					poseJoint = tmpJoint.a();
				}
			}
		}
	}

	public void attachToPose(SkeletonPose pose, int poseJoint) {
		this.pose = pose;
		this.poseJoint = poseJoint;
	}

	public void setActive(boolean b) {
		this.active = b;
	}

	public void setVariant(int variant) {
		this.variant = variant;
	}

	/**
	 * A non-negative delta carries time forward and wraps it by one cycle. Example: duration 1,
	 * loopGap 0.5 and elapsed 3.4 give div 2 and elapsed 0.4. Without loops, startDelay is part of
	 * the cycle. The update(0) call redraws at the wrapped time straight away.
	 */
	public void restart(long delta) {
		if (sprite != null) {
			sprite.b(false);
			sprite.w().a();
		}
		finished = false;
		active = true;
		if (delta >= 0) {
			elapsed = (float) (elapsed + delta * 0.001);
			// Keep looping through the smooth start
			if (this.loops) {
				float startTime = duration + loopGap;
				int div = (int) (elapsed / startTime);
				float remain = startTime * div;
				elapsed -= remain;
			} else {
				float startTime = startDelay + duration + loopGap;
				int div = (int) (elapsed / startTime);
				float remain = startTime * div;
				elapsed -= remain;
			}

			update(0);
		} else {
			// Uses the startTime field, not the locals above, so the effect returns to its
			// configured start offset.
			elapsed = startTime;
		}
	}

	/**
	 * Recomputes offset from velocity and position, the same way initMotion ends.
	 */
	public void setPosition(SimpleVector velocity2) {
		velocity.m(velocity2);
		offset.b(velocity);
		offset.n(position);
	}

	/**
	 * Also re-runs initMotion, which redraws every random value.
	 */
	public void setMirrored(boolean mirrored) {
		this.mirrored = mirrored;
		initMotion();
	}

	public void setFollowsSkeleton(boolean followsSkeleton) {
		this.followsSkeleton = followsSkeleton;
	}

	/**
	 * Dispatches on effectType first; subType "clow" is checked only when no effectType branch
	 * matched, and the final branch uses the configured values directly.
	 */
	private void initMotion() {
		if ("star".equals(effectType)) {
			initTurbo();
		} else if ("fire".equals(effectType) || "fire2".equals(effectType)
				|| "fire3".equals(effectType)) {
			// fireX is 5 for a negative direction, -5 for a positive one, and the configured X for
			// 0.
			if (direction < 0) {
				fireX = 5;
			} else if (direction > 0) {
				fireX = -5;
			} else {
				fireX = config.getPositionX();
			}
			if (variant != 0) {
				position.b(fireX, config.getPositionY(), variant);
			} else {
				position.b(fireX, config.getPositionY(), config.getPositionZ());
			}
			initFire();
		} else if ("qiliu".equals(effectType)) {
			randomizeMotion();
			// Makes the Y of both vectors equal.
			velocity.y = position.y;
		} else if ("turbo".equals(effectType)) {
			initTurbo();
			rotZ = RandomUtil.randomFloat() * 2;
		} else if ("shandian".equals(effectType)) {
			// rotZ follows the polar angle, and velocity becomes a copy of position's components.
			double angle = initTurbo();
			rotZ = (float) (angle / Math.PI);
			velocity.x = position.x;
			velocity.y = position.y;
			velocity.z = position.z;
		} else if ("shandian_1".equals(effectType)) {
			randomizeMotion();
			velocity.x = position.x;
			velocity.y = position.y;
			velocity.z = position.z;
		} else if ("arc".equals(effectType)) {
			// Z for both vectors comes from the velocity Z range, overriding the Z that initTurbo
			// set.
			initTurbo();
			rotZ = RandomUtil.randomFloat() * 2;
			position.z = (maxVelZ - minVelZ) * RandomUtil.randomFloat()
					+ minVelZ;
			velocity.z = position.z;
		} else if ("raindrops".equals(effectType)) {
			initRaindrops();
		} else if ("clow".equals(subType)) {
			// Only reached when effectType matched none of the branches above.
			initClow();
		} else {
			if ("dropfromclouds".equals(effectType)) {
				// X and Z of position are taken from the spin draw stored in velocity.
				randomizeMotion();
				position.x = velocity.x;
				position.z = velocity.z;
			} else {
				position.b(config.getPositionX(), config.getPositionY(), config.getPositionZ());
				velocity.b(config.getVelocityX(), config.getVelocityY(), config.getVelocityZ());
			}
		}

		// Runs after every branch, so offset always reflects the freshly seeded vectors.
		offset.b(velocity);
		offset.n(position);

		if ("fire".equals(effectType)) {
			computeRotation();
		}
	}

}
