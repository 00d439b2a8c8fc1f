/*
 * Drives the player's car each frame: it reads steering and speed from the car's components, turns
 * the car, assists it back toward the track tangent, advances it along a step vector and resolves
 * contact with NPC, civilian and police cars through paired collision spheres. update() fixes the
 * order: attack warning and cooldown, speed, track angle, rotation, tilt, step, collisions, then
 * translation, shadow, gun, guide prompts and exhaust bursts. The race state hooks switch between
 * assisted (AI) driving before the start and player control after it. Static assist-drive tuning
 * and the player collision spheres are shared by every instance.
 */
package com.mz.racing.play;

import android.os.Message;

import com.base.math.util.Interpolation;
import com.mz.jpctl.camera.ViewModeFollow;
import com.mz.jpctl.entity.CollisionEvent;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.jpctl.math.VectorMath;
import com.mz.jpctl.sound.SoundManager;
import com.mz.jpctl.util.EngineHelper;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.buff.IComBuff.EBuffType;
import com.mz.racing.play.buff.SpeedBoostBuff;
import com.mz.racing.play.components.BuffComponent;
import com.mz.racing.play.components.ComAnimationController;
import com.mz.racing.play.components.ComCollision;
import com.mz.racing.play.components.ComGun;
import com.mz.racing.play.components.ComWayPoint;
import com.mz.racing.play.components.EffectComponent;
import com.mz.racing.play.components.ScoreComponent;
import com.mz.racing.play.data.ControlConfig;
import com.mz.racing.play.data.EffectConfig;
import com.mz.racing.play.data.GameDataManager;
import com.mz.racing.play.effect2.EffectGroup;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;
import com.mz.b.text.RawRes;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;

/**
 * Frame-by-frame movement system for the player entity; it also acts as the collision handler that
 * CollisionRelay is registered with in the constructor.
 */
public class PlayerCar extends MovementSystemBase {
	protected final float DEFAULT_BOUNDING_RADIUS = 20F;

	protected Race.RaceType mRaceType;
	protected RaceContext mRaceContext;

	protected final static boolean USE_SIMPLE_COLLISION = true;

	// NPC car
	protected Entity[] mNpcEntities;
	protected ModelComponent[] mNpcModels;

	// Civilian car
	protected Entity[] mCivilianEntities;
	protected ModelComponent[] mCivilianModels;

	// Police car
	protected Entity mPoliceEntity;
	protected ModelComponent mPoliceModel;

	// Player car
	protected Entity mPlayerEntity;
	protected MoveComponent mPlayerMove;
	protected BuffComponent mPlayerBuff;
	protected ModelComponent mComModel;
	protected EffectComponent mPlayerEffect;
	protected ScoreComponent mPlayerScore;
	protected EffectGroup mRainDrop;

	protected ComAnimationController mComAnimCtr;
	protected ComWayPoint mPlayerWaypoint;
	protected ComCollision mComCollision;
	protected ComGun mGun;

	protected Object3D mPlayerObj;
	protected Object3D mPlayerShadow;

	protected long mShowGuideWeaponTime = 0;
	protected long mShowGuidePauseTime = 0;
	public static boolean mShowGuideIsWeapon = false;
	public static boolean mShowGuideProgressing = false;
	protected float mRotationSpeed = 0.0f;

	protected SimpleVector mRotation = new SimpleVector(); // Y: y-axis 水平旋转角　Z:
															// z-axis 车身左右摇摆角
	protected SimpleVector mRotationOld = new SimpleVector();

	/**
	 * Movement for the current frame, rebuilt by calcCarMoveStep and then passed through waypoint
	 * collision resolution and checkForCollisionRound before update() applies it together with
	 * mGravity.
	 */
	protected SimpleVector mStep = new SimpleVector();
	/**
	 * Created lazily on the first calcCarMoveStep call, so update() relies on calcCarMoveStep
	 * running before it copies mStep in here.
	 */
	protected SimpleVector mOldStep;
	protected SimpleVector mGravity = new SimpleVector();
	/**
	 * Signed angle between the car heading and the track tangent, in the range −π to π; written by
	 * calcDeltaAngle and read by limitRoate and calcAssistDrive in the same frame.
	 */
	protected float mDeltaAngle;
	
	
	protected static final float AIR_RESISTANCE = 0.8f;	//空气阻力  单位 /s
	protected static final float ROTATION_DAMPING_IN_AIR = 0.1f; //车身在空中过弯时的阻尼
	protected static final float TURN_LIMIT = (float) (Math.PI*0.3);//过弯限制，车身与赛道夹角超过该值时停止转向

    private long mShowAttackWaringTime = 0;
	
	protected static final long INTERNAL_COLD_DOWN = 300;
	/**
	 * Milliseconds left before doCollision reacts again; update() counts it down and floors it at
	 * zero.
	 */
	protected long mCurrentColdDown;
	
	/**
	 * Scratch vectors reused across methods; mTmpVec_1 holds the player heading for the whole of
	 * checkForCollisionRound and mTmpVec_0 is overwritten by NPC push-out.
	 */
	protected SimpleVector mTmpVec_0 = new SimpleVector();
	protected SimpleVector mTmpVec_1 = new SimpleVector();

	protected Matrix mTmpMtx_0 = new Matrix();

	ArrayList<Object3D> mCollidingObjs = new ArrayList<Object3D>();

	private boolean mShowPlayerGuide = true;
	private int mShowExhaustNum;
	private boolean mShowExhaust = false;
	private long mShowExhaustTime;

	private Object3D mAttackWaring;

	/**
	 * Side of the car, −1 or 1, passed to hit and spark particles; a zero side offset leaves the
	 * previous value.
	 */
	protected int mCollisionOrientation = 0;

	protected static float sTurnStamping = 30f;

	/**
	 * for collision detection
	 * --==//////////////--
	 *     ||    ||
	 * --==//////////////--
	 */
	protected static SimpleVector mPlayerCollisionSphere[] = new SimpleVector[2];

	protected Object3D mAttackByClaw;
	/**
	 * True from construction until onStart; while set, doCollision does nothing and assist drive
	 * always applies at triple rate.
	 */
	protected boolean mAIMoving = true;

	protected boolean mCousinClawUniqueSkill = false;

	/**
	 * Assist-drive tuning shared by all instances; setAssistDriveParams overwrites all four
	 * together, and sCarControl is also refreshed in onPreStart.
	 */
	protected static float sAssistDriveLerp = 0.05f;
	protected static float sAssistDriveLerpBoost = 0.15f;
	protected static float sAssistDriveAngle = 3.14f;
	protected static float sAssistDriveAngleBoost = 3.14f;
	protected static float sCarControl = 0f;

	protected final float mShakeDuration = 500.0f;
	protected final float mShakeRange = 4f;
	
	/**
	 * Milliseconds after which the drift (break) sound may play again.
	 */
	protected final long ONCE_BREAK_TIME = 2000L;
	protected long mCurBreakTime;
	protected boolean mPlayBreakSound;

	/**
	 * Gathers the components of every car from the race data; NPC, civilian and police entities
	 * are optional, while the player entity must carry move, buff, model and score components
	 * because they are used without null checks.
	 */
	public PlayerCar(Race race) {
		super(race);
		mRaceType = race.getType();
		mRaceContext = race.getRaceContext();

		ControlConfig controlConfig = GameDataManager.getControlConfig();
		mPlayerEntity = race.getRaceData().playerCar;
		mNpcEntities = race.getRaceData().npcCars;
		if (mNpcEntities != null) {
			mNpcModels = new ModelComponent[mNpcEntities.length];
			for (int i = 0; i < mNpcEntities.length; i++) {
				mNpcModels[i] = (ModelComponent) mNpcEntities[i]
						.getComponent(ComponentType.MODEL3D);
			}
		}

		mCivilianEntities = race.getRaceData().getCivilians();
		if (mCivilianEntities != null) {
			mCivilianModels = new ModelComponent[mCivilianEntities.length];
			for (int i = 0; i < mCivilianEntities.length; i++) {
				mCivilianModels[i] = (ModelComponent) mCivilianEntities[i]
						.getComponent(ComponentType.MODEL3D);
			}
		}

		mPoliceEntity = race.getRaceData().policeCar;
		if (mPoliceEntity != null) {
			mPoliceModel = (ModelComponent) mPoliceEntity
					.getComponent(ComponentType.MODEL3D);
		}

		// player
		mPlayerMove = (MoveComponent) mPlayerEntity.getComponent(ComponentType.MOVE);
		mPlayerBuff = (BuffComponent) mPlayerEntity.getComponent(ComponentType.BUFF);
		mComModel = (ModelComponent) mPlayerEntity.getComponent(ComponentType.MODEL3D);
		mPlayerEffect = (EffectComponent) mPlayerEntity
				.getComponent(ComponentType.EFFECT);
		mPlayerScore = (ScoreComponent) mPlayerEntity.getComponent(ComponentType.SCORE);
		mAttackWaring = mComModel.getExtraObject3d("attackWarning");
		mPlayerEntity.addEventListener(new CollisionRelay(this));
		mComAnimCtr = (ComAnimationController) mPlayerEntity
				.getComponent(ComponentType.ANIMATION_CONTROLLER);
		mPlayerWaypoint = (ComWayPoint) mPlayerEntity.getComponent(ComponentType.WAYPOINT);
		mComCollision = (ComCollision) mPlayerEntity
				.getComponent(ComponentType.COLLISION);
		mGun = (ComGun) mPlayerEntity.getComponent(ComponentType.GUN);

		mPlayerObj = mComModel.getObject3d();
		mPlayerShadow = mComModel.getExtraObject3d("shadow");
		mComModel.usePlayerShader();
		// Total handling is the car's base control plus its upgrade bonus; it is stored through
		// setAssistDriveParams together with the configured assist power and angle.
		float total_car_control = Init.cars.get(
				PlayerInfo.getInstance().CAR_ID).getControlBase()
				+ Util.getCarControlBonus(PlayerInfo.getInstance().CAR_ID);
		setAssistDriveParams(controlConfig.getAssistDrivePower(),
				controlConfig.getAssistDriveAngle(), total_car_control);

		mRotation.b(mPlayerMove.getInitRotation());

		// The sphere slots are allocated here because checkForCollisionRound writes into them in
		// place each frame.
		mPlayerCollisionSphere[0] = new SimpleVector();
		mPlayerCollisionSphere[1] = new SimpleVector();
	}

	/**
	 * Grounded, the step is rebuilt from the model heading; airborne, the previous step is kept
	 * and damped by max(1 − 0.8·delta/1000, 0), e.g. 0.984 for a 20 ms frame, reaching zero only
	 * if a frame lasts 1.25 s or more. The distance is speed·delta/1000 capped at 180, e.g. speed
	 * 600 over 16 ms gives 9.6.
	 */
	private void calcCarMoveStep(long delta) {
		if (mOldStep == null) {
			mOldStep = SimpleVector.a();
			mOldStep = mComModel.heading(mOldStep);
			mOldStep.c(mPlayerMove.getSpeed() * delta
					* 0.001f);
		}

		if (!mPlayerWaypoint.isAirborne()) {
			mComModel.heading(mStep);
		} else {
			mStep.d(mStep);
			mStep.c(Math.max(1.0f - AIR_RESISTANCE * delta
					* 0.001f, 0f));
		}
		float distance = mPlayerMove.getSpeed() * delta * 0.001f;
		if (distance >= 180f) {
			distance = 180f;
		}
		mStep.c(distance);
	}

	/**
	 * Measures the heading against the track tangent and side vector, folding asin's ±π/2 range
	 * into −π..π when the heading points backward: asin 0.5 with negative z becomes π − 0.5 ≈
	 * 2.64. The raw asin value is also handed to the move component.
	 */
	private void calcDeltaAngle() {
		SimpleVector curDir = mComModel.heading(Util.tmpVectorB);
		float delta_z = curDir.f(mPlayerWaypoint.getTangent());
		float delta_x = curDir.f(mPlayerWaypoint.getSideVector());
		curDir.b(-delta_x, 0f, delta_z);
		curDir.d(curDir);

		mDeltaAngle = (float) Math.asin(curDir.x);
		mPlayerMove.deltaAngle = mDeltaAngle;
		if (curDir.z < 0f) {
			if (mDeltaAngle > 0f) {
				mDeltaAngle = (float) (Math.PI - mDeltaAngle);
			} else if (mDeltaAngle < 0f) {
				mDeltaAngle = (float) (-Math.PI - mDeltaAngle);
			}
		}

		if (delta_x < 0f) {
			mCollisionOrientation = -1;
		} else if (delta_x > 0f) {
			mCollisionOrientation = 1;
		}
	}

	/**
	 * Steering input turns the car and clamps the turn against the track; with no input the
	 * rotation speed resets and assist drive pulls the heading back, but only while a waypoint is
	 * current.
	 */
	private void calcRotate(long delta) {

		if (mPlayerMove.steerDirection != 0) {
			turn(delta);
			mRotation.y = limitRoate(mRotation.y);
		} else {
			mRotationSpeed = 0f;
		}

		if (mPlayerMove.steerDirection == 0 && mPlayerWaypoint.getCurrentPoint() != null) {
			calcAssistDrive(delta);
		}
	}

	private void checkEnclosedSpace() {
	}

	/**
	 * Early returns: active cooldown, full defensive buff, AI driving, the unique-skill flag, or
	 * an empty object list. When the first object is the claw object it is skipped in favour of
	 * the second, and a claw-only list is ignored.
	 */
	final void doCollision(Object3D cap, Object3D[] object) {
		if (mCurrentColdDown > 0 || mPlayerBuff.hasBuff(EBuffType.EDEFENSIVE_ALL) || mAIMoving) {
			return;
		}
		if (isCousinClawUniqueSkill()) {
			return;
		}
		if (null == object || object.length <= 0) {
			return;
		}
		
		int collisionIndex = 0;
		if (mAttackByClaw != null && object[0] == mAttackByClaw) {
			if (object.length < 2) {
				return;
			}
			
			collisionIndex = 1;
		}
		
		SimpleVector objPos = object[collisionIndex].h(Util.tmpVectorH);
		SimpleVector dirVector = cap.h(Util.tmpVectorI);
		dirVector.n(objPos);

		SimpleVector objRight = object[collisionIndex].e(Util.tmpVectorJ);
		SimpleVector objUp = object[collisionIndex].d(Util.tmpVectorK);
		SimpleVector objHeading = object[collisionIndex].f(Util.tmpVectorF);
		SimpleVector capHeading = cap.f(Util.tmpVectorG);

		// The yaw nudge is 0.5 × (1 − produc0), e.g. produc0 0.6 gives 0.2 rad; its sign depends
		// on which side the test against objRight reports.
		objUp.c(-1f);
		float produc0 = capHeading.f(objHeading);
		float produc1 = objHeading.f(dirVector);

		if (objHeading.a(dirVector, Util.tmpVectorK).f(objRight) > 0.0f) {
			mRotation.y += 0.5f * (1 - produc0);
		} else {
			mRotation.y -= 0.5f * (1 - produc0);
		}
		// Airborne contacts still change the yaw but never change speed.
		if (mPlayerWaypoint.isAirborne()) {
			return;
		}

		// produc1 above 0.8 grants a 500 ms speed boost at 1.2× the current speed; below −0.8 the
		// speed drops to 75% and a 300 ms cooldown blocks further collision handling, unless
		// penalties are disabled or the car special effect cancels slowdown.
		if (produc1 > 0.8f) {
			BuffComponent mBuffComponent = (BuffComponent) mPlayerMove
					.getComponent(ComponentType.BUFF);
			
			float speed = mPlayerMove.getSpeed() * 1.2f;
			mBuffComponent.addBuff(new SpeedBoostBuff(0, 500, speed, 0));
		} else {
			if (!isDisablePenalty() && produc1 < -0.8f && !CarSpecialSystem.getInstance().checkEffect("collision_not_speeddown")) {
				mPlayerMove.scaleSpeed(0.75f);
				mCurrentColdDown = INTERNAL_COLD_DOWN;
				if (!mPlayerScore.comboActive) {
					SoundManager.getInstance().playSound(RawRes.voice_collision_break);
				}
				mPlayerScore.addBonus();
			}
		}
	}

	public static float getAssistDriveAngle() {
		return sAssistDriveAngle;
	}

	public static float getAssistDrivePower() {
		return sAssistDriveLerp;
	}

	public static float getCarControl() {
		return sCarControl;
	}

	/**
	 * Caps power at 100 and angle at 360 with no lower bound; the boosted lerp is three times the
	 * power, e.g. 0.05 becomes 0.15, while the boosted angle equals the normal one.
	 */
	public static void setAssistDriveParams(float power, float angle, float carcontrol) {
		sCarControl = carcontrol;
		if (power > 100f) {
			power = 100f;
		}
		if (angle > 360f) {
			angle = 360f;
		}
		sAssistDriveLerp = power;
		sAssistDriveLerpBoost = sAssistDriveLerp * 3f;
		sAssistDriveAngle = angle;
		sAssistDriveAngleBoost = sAssistDriveAngle;
	}

	/**
	 * Spawns one exhaust particle per effect config of the player's car, each at that config's
	 * offset.
	 */
	private void showExhaust() {
		int effectId = GameDataManager.getInstance().getPlayerData().getCarInfo().getCarId();
		for (EffectConfig temp : GameDataManager.getCarData().getEffectConfigs(effectId)) {
			ParticleManager.getInstance()
					.spawnDefault(mPlayerObj, "exhaust")
					.setOffset(temp.offset);
		}
	}

	/**
	 * Emits three bursts once more than 500, 1000 and 2000 ms have passed since startShowExhaust;
	 * at most one burst per call, so a single 2500 ms frame still spreads them over three frames,
	 * and the third burst stops the sequence.
	 */
	private void startExhaustParticle(long delta) {
		if (!mShowExhaust) {
			return;
		}
		mShowExhaustTime += delta;
		if (mShowExhaustNum == 0 && mShowExhaustTime > 500L) {
			mShowExhaustNum++;
			showExhaust();
		} else if (mShowExhaustNum == 1 && mShowExhaustTime > 1000L) {
			mShowExhaustNum++;
			showExhaust();
		} else if (mShowExhaustNum == 2 && mShowExhaustTime > 2000L) {
			mShowExhaustNum++;
			showExhaust();
			mShowExhaust = false;
		}
	}

	/**
	 * Turn rate comes from the control attribute and is cut to 10% in the air; outside boss fights
	 * it is scaled by speed·0.002 clamped to 1..3, e.g. speed 300 gives 1, 1000 gives 2 and 2000
	 * gives 3.
	 */
	private void turn(long delta) {
		// steerDirection 2 turns negatively; any other non-zero value turns positively.
		int direction = (mPlayerMove.steerDirection == 2) ? -1 : 1;

		float angleParameter = controlAttributeToParameter(mPlayerMove.controlAttribute);
		
		mRotationSpeed = Interpolation.lerp(mRotationSpeed, direction * angleParameter, 1f);
		
		if (mPlayerWaypoint.isAirborne()) {
			mRotationSpeed *= ROTATION_DAMPING_IN_AIR;
		}

		float speedScale = 1.0f;
		if (GameInterface.getInstance().getRaceState().type != Race.RaceType.BOSS_FIGHT) {
			speedScale = Math.max(1f, Math.min(3f, mPlayerMove.getSpeed() * 0.002f));
		}

		mPlayerMove.turnStep = speedScale * 0.001f * delta * mRotationSpeed 
				* mPlayerMove.steerFactor;
		mRotation.y += mPlayerMove.turnStep;
		// Only one full turn is removed, keeping the yaw within ±2π for any single step smaller
		// than a turn.
		if (mRotation.y > 6.2831855f) {
			mRotation.y -= 6.2831855f;
		} else if (mRotation.y < -6.2831855f) {
			mRotation.y += 6.2831855f;
		}
	}

	/**
	 * showUnderAttackWaring starts a 1500 ms countdown; while it runs the warning object gets
	 * b(true) unless the full defensive buff is active, and b(false) otherwise.
	 */
	private void updateAttackWaring(long delta){
        if(mShowAttackWaringTime>0){
            mShowAttackWaringTime = mShowAttackWaringTime - delta;
            if (mPlayerBuff.hasBuff(EBuffType.EDEFENSIVE_ALL)) {
                if( mAttackWaring != null){
                    mAttackWaring.b(false);
                }
            } else {
                if( mAttackWaring != null){
                    mAttackWaring.b(true);
                }
            }
        } else {
            if( mAttackWaring != null){
                mAttackWaring.b(false);
            }
        }
    }
	
	/**
	 * Pulls the heading back toward the tangent. Power drops to 0.1 in PRESTART and FINISHING, but
	 * a max speed above the base max switches to the boost values. AI driving applies it at any
	 * angle with factor power·delta·0.03; player driving only within the assist angle with
	 * power·delta·0.01, e.g. power 0.05 over 20 ms gives 0.01.
	 */
	protected void calcAssistDrive(long delta) {
		float angle = sAssistDriveAngle;
		float power = sAssistDriveLerp;
		
		Race.State currentState = GameInterface.getInstance().getRace().getCurrentState();
		if (currentState == Race.State.PRESTART
				|| currentState == Race.State.FINISHING) {
			power = 0.1f;
		}
		
		if (mPlayerMove.getMaxSpeed() > mPlayerMove.getBaseMaxSpeed()) {
			angle = sAssistDriveAngleBoost;
			power = sAssistDriveLerpBoost;
		}

		if (mAIMoving) {
			mDeltaAngle = Interpolation.lerp(0, mDeltaAngle, power * (delta * 0.03f));
			mRotation.y -= mDeltaAngle;
		} else if (Math.abs(mDeltaAngle) < angle) {
			mDeltaAngle = Interpolation.lerp(0, mDeltaAngle, power * (delta * 0.01f));
			mRotation.y -= mDeltaAngle;
		}

		if (mRotation.y > 6.2831855f) {
			mRotation.y -= 6.2831855f;
		} else if (mRotation.y < -6.2831855f) {
			mRotation.y += 6.2831855f;
		}
	}

	@Override
	protected boolean canUpdate(Race.State state) {
		return (state == Race.State.START
				|| state == Race.State.PRESTART || state == Race.State.FINISHING);
	}

	/**
	 * Gravity must be read from mTmpVec_0 before checkForCollisionRound, because NPC push-out
	 * overwrites that vector. Invincibility enlarges the player spheres by 1.5 and passes false as
	 * the AI flag, which selects the destroy branches of the NPC and civilian checks.
	 */
	protected void checkCollision(long delta) {
		mPlayerWaypoint.resolveCollisions(delta, mRotation, mStep, mTmpVec_0);
		if (mPlayerWaypoint.isGrounded()) {
			mGravity.b(SimpleVector.a);
		} else {
			mGravity.m(mTmpVec_0);
		}

		if (mComCollision.isCollided) {
			mComCollision.clearFlags();
		}

		boolean invincible = mPlayerBuff.hasBuff(EBuffType.EINVINCIBILITY);
		float scale = 1f;
		if (invincible) {
			scale = 1.5f;
		}
		
		SimpleVector p = checkForCollisionRound(mStep, scale, !invincible, true);
		if (!p.equals(mStep) && !invincible) {
			mComCollision.isCollided = true;
		}
		
		if (mPlayerWaypoint.hasCollided() && !mPlayerWaypoint.isAirborne() && !mPlayerWaypoint.isSliding()) {
			ParticleManager.getInstance().spawn(
					mCollisionOrientation, mComModel.getObject3d(),
					"hit");
		}
	}

	/**
	 * Hidden civilians are skipped. Contact from the front is an angle below π/2; in the AI branch
	 * only rear or side hits at speed above 720, with the special flag or the accelerator buff
	 * destroy the civilian, shaking the screen and vibrating. Every overlapping civilian is
	 * collected and nxtPos is rebuilt from its position and the overlap.
	 */
	protected void checkCollisionWithCivilians(SimpleVector nxtPos, float scale, boolean AI, boolean playVoice, ArrayList<Object3D> collidingObjs) {
		if (mCivilianEntities == null) {
			return;
		}

		for (int i = 0; i < mCivilianEntities.length; i++) {
			if (!mCivilianModels[i].getObject3d().g()) {
				continue;
			}

			// pos stays in tmpVectorE because checkForSpheresCollision only uses tmpVectorF and
			// tmpVectorG, which the code after it refills before use.
			SimpleVector pos = mCivilianModels[i].position(Util.tmpVectorE);
			float overlap = checkForSpheresCollision(mCivilianModels[i], pos, scale);
			
			if (overlap > 0f) {
				boolean hits_front = false;
				SimpleVector delta = Util.tmpVectorF;
				mComModel.position(delta);
				delta.n(pos);
				float angle = delta
						.k(mCivilianModels[i].getObject3d().f(
								Util.tmpVectorG));
				if (angle < Math.PI / 2) {
					hits_front = true;
				}
				if (!AI) {
					if (mEnableCollisionDestroy) {
						mCivilianEntities[i].getEventHandler().handleEvent(null);
						mCivilianEntities[i].setAttacker(mPlayerEntity);
						
						if (!mPlayerScore.comboActive) {
    						SoundManager.getInstance().playSound(RawRes.voice_collision_break);
    					}
					}
				} else {
					/**
					 * 平民车子去掉碰撞语音
					 */
					if (!hits_front 
							&& (mPlayerMove.getSpeed() > 720 
								|| CarSpecialSystem.getInstance().isFlagSet() 
								|| mPlayerBuff.hasBuff(EBuffType.EACCELERATOR))
							&& mEnableCollisionDestroy) {
						mCivilianEntities[i].getEventHandler().handleEvent(null);
						mCivilianEntities[i].setAttacker(mPlayerEntity);
						
						shakeScreen();
						Util.vibrate();
					}
				}

				if (collidingObjs != null) {
					collidingObjs.add(mCivilianModels[i].getObject3d());
				}
				SimpleVector normal = Util.tmpVectorH;
				normal.b(nxtPos);
				normal.n(pos);
				normal.d(normal);
				normal.c(overlap);
				nxtPos.b(pos);
				nxtPos.m(normal);
				
				ParticleManager.getInstance().spawn(
						mCollisionOrientation, mComModel.getObject3d(),
						"hit");
			}
		}
	}
	
	/**
	 * With AI false, only NPCs passing the test against the player heading in mTmpVec_1 are
	 * signalled and collected, with no position correction, so collidingObjs must be non-null.
	 * With AI true each overlapping NPC is signalled, collected and nxtPos is rebuilt from its
	 * position and the overlap; the break voice is skipped in boss fights and during combos.
	 */
	protected void checkCollisionWithNpc(SimpleVector nxtPos, float scale, boolean AI, boolean playVoice, ArrayList<Object3D> collidingObjs) {
		if (mNpcEntities == null) {
			return;
		}

		for (int i = 0; i < mNpcEntities.length; i++) {
			SimpleVector pos = mNpcModels[i].position(Util.tmpVectorE);
			float overlap = checkForSpheresCollision(mNpcModels[i], pos, scale);
			if (overlap > 0f) {
				if (!AI) {
					mTmpVec_0.b(pos);
					mTmpVec_0.n(nxtPos);
					mTmpVec_0.d(mTmpVec_0);
					if (mTmpVec_1.f(mTmpVec_0) > 0f) {
						if (playVoice) {
							mNpcEntities[i].getEventHandler().handleEvent(null);
							if (Race.RaceType.BOSS_FIGHT != mRaceType 
									&& !mPlayerScore.comboActive) {
								Util.notifyGameRefresh(RawRes.voice_collision_break);
							}
						}

						collidingObjs.add(mNpcModels[i].getObject3d());
					}
				} else {
					if (playVoice) {
						mNpcEntities[i].getEventHandler().handleEvent(null);
						
						if (Race.RaceType.BOSS_FIGHT != mRaceType 
								&& !mPlayerScore.comboActive) {
							Util.notifyGameRefresh(RawRes.voice_collision_break);
						}
					}

					if (collidingObjs != null) {
						collidingObjs.add(mNpcModels[i].getObject3d());
					}
					SimpleVector normal = mTmpVec_0;
					normal.b(nxtPos);
					normal.n(pos);
					normal.d(normal);
					normal.c(overlap);
					nxtPos.b(pos);
					nxtPos.m(normal);
					
					ParticleManager.getInstance().spawn(
							mCollisionOrientation, mComModel.getObject3d(),
							"hit");
				}
			}
		}
	}

	/**
	 *
	 * @param nextPos 本帧的移动步长
	 * @param scale player碰撞攻击的scale因子
	 * @return 碰撞修正后的步长
	 */
	protected SimpleVector checkForCollisionRound(SimpleVector nextPos, float scale, boolean AI, boolean playVoice) {
		// Does nothing when the player collision system is off or the full defensive buff is
		// active, returning the step unchanged; otherwise it returns Util.tmpVectorC, which the
		// next use of that scratch vector will overwrite.
		SimpleVector pos = mComModel.position(Util.tmpVectorB);
		mComModel.heading(mTmpVec_1);

		if (mEnablePlayerCollisionSystem && !mPlayerBuff.hasBuff(EBuffType.EDEFENSIVE_ALL)) {
			SimpleVector nxtPos = Util.tmpVectorC;
			nxtPos.b(pos);
			nxtPos.m(nextPos);
			mCollidingObjs.clear();

			// The spheres are offset by ±(lengthZ/2 − widthX/2), e.g. length 60 and width 20 give
			// ±20.
			mPlayerCollisionSphere[0].b(mTmpVec_1);
			mPlayerCollisionSphere[0].c(mComModel.lengthZ / 2 - mComModel.widthX / 2);
			mPlayerCollisionSphere[0].m(nxtPos);

			mPlayerCollisionSphere[1].b(mTmpVec_1);
			mPlayerCollisionSphere[1].c(-mComModel.lengthZ / 2 + mComModel.widthX / 2);
			mPlayerCollisionSphere[1].m(nxtPos);
			
			checkCollisionWithNpc(nxtPos, scale, AI, playVoice, mCollidingObjs);
			checkCollisionWithCivilians(nxtPos, scale, AI, playVoice, mCollidingObjs);

			// The police car is signalled when distanceSquared is below 1600·scale², e.g. 3600 for
			// the invincible scale of 1.5.
			float proximity = 1600.0f * scale * scale;

			if (mPoliceEntity != null) {
				SimpleVector policePos = mPoliceModel.position(Util.tmpVectorD);
				if (playVoice && VectorMath.distanceSquared(nxtPos, policePos) < proximity) {
					mPoliceEntity.getEventHandler().handleEvent(null);
				}
			}

			// Collected objects reach the player's own event handler only in the AI case, as one
			// CollisionEvent with the player object as first argument.
			if (AI && mCollidingObjs.size() > 0) {
				Object3D[] objs = new Object3D[mCollidingObjs.size()];
				for (int i = 0; i < mCollidingObjs.size(); i++) {
					objs[i] = mCollidingObjs.get(i);
				}

				CollisionEvent collision = new CollisionEvent(mPlayerObj, objs);
				mPlayerEntity.getEventHandler().handleEvent(collision);
			}

			nxtPos.n(pos);
			nextPos = nxtPos;
		}

		return nextPos;
	}

	/**
	 * Threshold is 0.9 × (player half-width·scale + model half-width), e.g. two 20-wide cars at
	 * scale 1 give 18, and overlap is threshold minus distance, so a distance of 12 gives 6. The
	 * model's front sphere is tested against both player spheres first and the rear one only if
	 * that found nothing; the largest overlap wins and −1 means none.
	 */
	protected float checkForSpheresCollision(ModelComponent model, SimpleVector modelPosition, float scale) {
		float overlap = -1.0f;
		SimpleVector z = Util.tmpVectorF;
		model.heading(z);

		float rc = model.widthX / 2.0f;
		float rp = mComModel.widthX / 2.0f * scale;
		rp = 0.9f * (rp + rc);

		SimpleVector modelSphereCenter = Util.tmpVectorG;

		// first ball test
		modelSphereCenter.b(z);
		modelSphereCenter.c(model.lengthZ / 2 - rc);
		modelSphereCenter.m(modelPosition);

		for (int j = 0; j < 2; j++) {
			float o = VectorMath.distanceSquared(
					mPlayerCollisionSphere[j], modelSphereCenter);

			if (o < rp * rp) {
				o = rp - (float) Math.sqrt(o);
				if (o < overlap) {
					continue;
				}
				overlap = o;
			}
		}

		// second test
		if (overlap <= 0f) {
			modelSphereCenter.b(z);
			modelSphereCenter.c(-model.lengthZ / 2 + rc);
			modelSphereCenter.m(modelPosition);

			for (int j = 0; j < 2; j++) {
				float o = VectorMath.distanceSquared(
						mPlayerCollisionSphere[j], modelSphereCenter);
				if (o < rp * rp) {
					o = rp - (float) Math.sqrt(o);
					if (o < overlap) {
						continue;
					}
					overlap = o;
				}
			}
		}

		return overlap;
	}

	/**
	 * Only the police car and civilians count; NPC cars are not checked.
	 */
	protected boolean checkHasCarAround() {
		ModelComponent model = (ModelComponent) mPlayerEntity
				.getComponent(ComponentType.MODEL3D);
		SimpleVector playerPos = model.position(Util.tmpVectorK);
		if (mPoliceEntity != null
				&& isInAttackRange(playerPos, mPoliceModel.position(Util.tmpVectorJ)) >= 0) {
			return true;
		} else if (mCivilianModels != null) {
			for (int i = 0; i < mCivilianModels.length; i++) {
				SimpleVector carPos = mCivilianModels[i]
						.position(Util.tmpVectorH);
				float distance = isInAttackRange(playerPos, carPos);

				if (distance >= 0) {
					return true;
				}
			}
		}
		return false;
	}

	public Object3D getAttackByClaw() {
		return mAttackByClaw;
	}

	public float getTurnStamping() {
		if (mPlayerMove != null) {
			return mPlayerMove.controlAttribute;
		}
		return -1f;
	}

	public boolean isAIMoving() {
		return mAIMoving;
	}

	public boolean isCousinClawUniqueSkill() {
		return mCousinClawUniqueSkill;
	}

	/**
	 * Returns the squared distance when it is below 120² (14400), otherwise −1, so callers test
	 * for a non-negative result.
	 */
	protected float isInAttackRange(SimpleVector player, SimpleVector heli) {
		float distance = VectorMath.distanceSquared(player, heli);
		if (distance < 120 * 120) {
			return distance;
		} else {
			return -1;
		}
	}

	/**
	 * Beyond ±TURN_LIMIT (about 0.942 rad) the excess of this frame's mDeltaAngle is taken back
	 * from the yaw, e.g. 1.0 removes about 0.058.
	 */
	protected float limitRoate(float angle) {
		if (mPlayerWaypoint.getCurrentPoint() != null) {
			if (mDeltaAngle >= TURN_LIMIT) {
				angle -= (mDeltaAngle - TURN_LIMIT);
			} else if (mDeltaAngle <= -TURN_LIMIT) {
				angle -= (mDeltaAngle + TURN_LIMIT);
			}
		}

		return angle;
	}

	@Override
	public void onDestroy() {
		mRainDrop = null;
		super.onDestroy();
	}

	@Override
	protected void onFinished() {
		updateShadow();
	}

	@Override
	protected void onFinishing() {
		updateShadow();
		if (mComModel != null) {
			mComModel.resetShader();
		}
	}

	/**
	 * Hands the car to assisted driving before the start and replaces the constructor's car
	 * control value with the move component's control attribute.
	 */
	@Override
	protected void onPreStart() {
		super.onPreStart();
		setAIMoving(true);
		mPlayerMove.setAutoDrive(true);
		mPlayerMove.setBrake(false);

		sCarControl = mPlayerMove.controlAttribute;
	}

	/**
	 * Returns control to the player and enables the follow camera if one exists.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		setAIMoving(false);
		mPlayerMove.setAutoDrive(false);
		ViewModeFollow camera = EngineHelper.CameraHolder.followCamera;
		if (camera != null) {
			camera.setFollowing(true);
		}
	}

	/**
	 * Restores the initial rotation and clears exhaust and guide timers; the static guide flags
	 * mShowGuideIsWeapon and mShowGuideProgressing are left as they are.
	 */
	@Override
	public void reset() {
		mShowExhaustNum = 0;
		mShowExhaustTime = 0;
		mShowExhaust = false;
		mShowGuideWeaponTime = 0L;
		mShowGuidePauseTime = 0L;
		mRotation.b(mPlayerMove.getInitRotation());
		mRotationOld.b(0, 0, 0);
		mComModel.reset();
		mPlayerMove.reset();
		mCameraOffset = 0;
	}

	public void setAIMoving(boolean aIMoving) {
		mAIMoving = aIMoving;
	}

	public void setAttackByClaw(Object3D attackByClaw) {
		mAttackByClaw = attackByClaw;
	}

	public void setCousinClawUniqueSkill(boolean mUniqueSkill) {
		mCousinClawUniqueSkill = mUniqueSkill;
	}

	/**
	 * Writes the control attribute that turn() converts into rotation speed; ignored when there is
	 * no move component.
	 */
	public void setTurnStamping(float turn) {
		if (mPlayerMove != null) {
			mPlayerMove.controlAttribute = turn;
		}
	}
	
	/**
	 * Sets the effect component's fields, with mShakeDuration as startY.
	 */
	protected void shakeScreen() {
		mPlayerEffect.stopped = true;
		mPlayerEffect.startX = 4.0f;
        mPlayerEffect.startY = mShakeDuration;
	}

	/**
	 * Guide prompts are posted to the view handler as message 23 with stages 202 to 205. The
	 * weapon prompts need a car within attack range, and 203 waits at least 2000 ms after 202; the
	 * 204 prompt waits for 10 s of race time and 205 a further 4000 ms. Weapon flags are saved as
	 * they are set, and checks stop once progress reaches 207 with both weapon prompts done.
	 */
	protected void showGuide() {
		if (mShowPlayerGuide) {
			if (PlayerInfo.getInstance().mGuideProgress >= 201
					&& checkHasCarAround()
					&& !PlayerInfo.getInstance().mGuideProgress_Weapon1
					&& !mShowGuideProgressing) {
				Message msg = new Message();
				msg.what = 23;
				msg.arg1 = 202;
				GameViewManager
						.getInstance()
						.handler
						.sendMessage(msg);
				PlayerInfo.getInstance().mGuideProgress_Weapon1 = true;
				
				Init.save(GameInterface.getInstance()
						.getActivity());
				
				mShowGuideWeaponTime = mRaceContext
						.getRaceTime() + 2000;
				mShowGuideIsWeapon = true;
			} else if (checkHasCarAround()
					&& PlayerInfo.getInstance().mGuideProgress_Weapon1
					&& !PlayerInfo.getInstance().mGuideProgress_Weapon2 
					&& mRaceContext.getRaceTime() > mShowGuideWeaponTime
					&& mShowGuideWeaponTime != 0
					&& !mShowGuideProgressing) {
				Message msg = new Message();
				msg.what = 23;
				msg.arg1 = 203;
				PlayerInfo.getInstance().mGuideProgress_Weapon2 = true;
				Init.save(GameInterface.getInstance()
						.getActivity());
				
				GameViewManager
						.getInstance()
						.handler
						.sendMessage(msg);
				
				mShowGuideIsWeapon = true;
			} else if (mRaceContext.getRaceTime() > 10000
					&& PlayerInfo.getInstance().mGuideProgress < 204
					&& !mShowGuideIsWeapon) {
				Message msg = Message.obtain();
				msg.what = 23;
				msg.arg1 = 204;
				GameViewManager.getInstance().handler
						.sendMessage(msg);
				mShowGuidePauseTime = mRaceContext
						.getRaceTime() + 4000;
				mShowGuideProgressing = true;
			} else if (PlayerInfo.getInstance().mGuideProgress == 204
					&& mRaceContext.getRaceTime() > mShowGuidePauseTime
					&& mShowGuidePauseTime != 0
					&& !mShowGuideIsWeapon) {
				Message msg = Message.obtain();
				msg.what = 23;
				msg.arg1 = 205;
				GameViewManager.getInstance().handler
						.sendMessage(msg);
				mShowGuideProgressing = true;
			}
			if (PlayerInfo.getInstance().mGuideProgress >= 207
					&& PlayerInfo.getInstance().mGuideProgress_Weapon1
					&& PlayerInfo.getInstance().mGuideProgress_Weapon2) {
				mShowPlayerGuide = false;
			}
		}
	}
	
    /**
     * 玩家正在被攻击提示
     */
    public void showUnderAttackWaring() {
        mShowAttackWaringTime = 1500;
    }

	public void startShowExhaust() {
		mShowExhaustNum = 0;
		mShowExhaustTime = 0;
		mShowExhaust = true;
	}

	/**
	 * Nothing happens while the move component reports the car as not movable. calcDeltaAngle must
	 * run before calcRotate, because limitRoate and assist drive read its angle.
	 */
	@Override
	public void update(long delta) {
		if (!mPlayerMove.isMovable()) {
			return;
		}

		updateAttackWaring(delta);
		
		if (mCurrentColdDown > 0) {
			mCurrentColdDown = Math.max(0, mCurrentColdDown - delta);
		}

		mPlayerMove.updateSpeed(delta);

		// 计算方向偏移角
		calcDeltaAngle();

		// 转向
		calcRotate(delta);

		if (mComAnimCtr != null) {
			// Target angle is the yaw change per second, e.g. 0.02 rad over 20 ms gives 1.0, so
			// delta must be positive.
			mComAnimCtr.setTargetAngle((mRotation.y
                    - mRotationOld.y) * 1000L / delta);
			mCurBreakTime += delta;
			if (mCurBreakTime > ONCE_BREAK_TIME) {
				mCurBreakTime = 0L;
				mPlayBreakSound = true;
			}
			// Above 90% of a 0.754 rad bone angle and 80% of max target speed, the first
			// qualifying frame after the 2000 ms timer re-arms plays the break sound; later frames
			// spawn sparks on the side opposite the bone angle, plus smoke.
			if (Math.abs(mComAnimCtr.getBoneAngle()) > 0.7539822368615504 * 0.9
					&& mPlayerMove.getTargetSpeed() > mPlayerMove.getMaxSpeed() * 0.8 
					&& mPlayBreakSound) {
				mPlayBreakSound = false;
				SoundManager.getInstance().playSound(RawRes.voice_break);
			}
			if (Math.abs(mComAnimCtr.getBoneAngle()) > 0.7539822368615504 * 0.9
					&& mPlayerMove.getTargetSpeed() > mPlayerMove.getMaxSpeed() * 0.8 
					&& !mPlayBreakSound) {
				if (mComAnimCtr.getBoneAngle() < 0) {
					mCollisionOrientation = 1;
				} else {
					mCollisionOrientation = -1;
				}

				ParticleManager particleManager = ParticleManager.getInstance();
				particleManager.spawnWithLayer(
						mCollisionOrientation,
						mComModel.getObject3d(),
						"huohua", -(int)(mComModel.lengthZ / 2.5f));
				particleManager.spawnDefault(mComModel.getObject3d(), "yanwu");
			}
		}

		// Rotation is rebuilt from scratch each frame: the model rotation is cleared and the yaw
		// and mRotation.x are fed to the matrix from v().
		mComModel.clearRotation();

		Matrix rMatrix = mPlayerObj.v();
		rMatrix.c(mRotation.y);
		rMatrix.a(rMatrix.b(mTmpVec_0), mRotation.x);
		mComModel.setRotation(mRotation);

		// update tilt ratio.
		mPlayerMove.updateTilt(mRotation.x, mPlayerWaypoint.isAirborne());

		// compute z-axis rotation.
		if (!mPlayerWaypoint.isAirborne()) {
			// On the ground the roll comes from the track normal taken into the car's frame; in
			// the air the previous roll is kept.
			SimpleVector axis = mTmpVec_0;
			axis.b(mPlayerWaypoint.getNormal());
			rMatrix.c(mTmpMtx_0);
			axis.a(mTmpMtx_0);
			mRotation.z = (float) Math.asin(axis.x);
		}
		
		// update ModelComponent
		mComModel.setModelUpAngle(mComAnimCtr.getAngle());
		rMatrix.a(rMatrix.d(mTmpVec_0), mRotation.z);
		mComModel.eulerAngles.b(mRotation);

		// 移动
		calcCarMoveStep(delta);

		// 碰撞检测
		checkCollision(delta);

		// 朝0角度微调Y轴旋转
		if (mPlayerWaypoint.hasCollided()) {
			// After a waypoint collision the yaw drifts toward zero by 0.034·delta/1000, e.g.
			// 0.00068 rad over 20 ms; exactly zero drifts positive.
			int cTorque = mRotation.y > 0.0f ? -1 : 1;
			float gama = cTorque * delta * 0.034f * 0.001f;
			mRotation.y += gama;
		}

		checkEnclosedSpace();

		updateCameraOffset(mPlayerMove.getSpeed(), delta);

		// Step and gravity together form both the translation and the reported velocity.
		mTmpVec_0.b(mStep);
		mTmpVec_0.m(mGravity);
		mPlayerMove.translate(mTmpVec_0);
		mPlayerMove.setVelocity(mTmpVec_0);
		
		if (mPlayerShadow != null) {
			updateShadow();
		}

		mOldStep.b(mStep);

		mRotationOld.b(mRotation);
		if (mGun != null) {
			mGun.onUpdate(delta);
		}

		// 引导
		showGuide();

        startExhaustParticle(delta);
	}

	/**
	 * The shadow is hidden over blocked waypoints, dropped onto the track along the normal when
	 * the car is above the anchor, and faded by clamp((50 − height)·0.02, 0.2, 1)·0.7, e.g. 0.56
	 * at height 10 and 0.14 from height 40 up.
	 */
	protected void updateShadow() {
		if (mPlayerWaypoint.getCurrentPoint() != null &&
				mPlayerWaypoint.getCurrentPoint().isBlocked()) {
			mPlayerShadow.b(false);
		} else {
			mPlayerShadow.b(true);
		}
		mPlayerShadow.A();
		mPlayerShadow.y();

		mPlayerObj.b(mTmpVec_0);
		mPlayerShadow.a(mTmpVec_0);

		mTmpVec_0.m(mPlayerObj.c(mTmpVec_1));
		mTmpVec_0.n(mPlayerWaypoint.getAnchor());
		float height = mTmpVec_0.f(mPlayerWaypoint.getNormal());
		if (height > 0f) {
			mTmpVec_0.b(mPlayerWaypoint.getNormal());
			mTmpVec_0.c(-height);
			mPlayerShadow.a(mTmpVec_0);
		}

		mPlayerObj.e(mTmpVec_1);
		mTmpVec_1.c(2f);

		mPlayerShadow.a(mTmpVec_1);
		mPlayerShadow.v().d(mPlayerObj.v());

		float shadowA = Math.max(0.2f, Math.min(1f, (50f - height) * 0.02f));
		mPlayerShadow.f(shadowA * 0.7f);
	}
}
