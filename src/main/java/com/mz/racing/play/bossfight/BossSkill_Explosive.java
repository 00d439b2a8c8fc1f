/*
 * Runs a boss missile barrage as a state machine stepped by onUpdate. During TARGETING a blinking
 * ground marker slides toward the player. After TARGET_TIME the boss fires the missiles in
 * sequence from one randomly chosen launcher bone, each homing on the marker plus its own offset
 * while speeding up. A missile is hidden and explodes on reaching the ground or its aim point, and
 * from the first such landing each FIRING frame tests cars against a circle around the marker.
 * When no missile is visible and none is waiting, the skill cools down and onReset hides
 * everything; onInit must run first.
 */
package com.mz.racing.play.bossfight;

import com.mz.b.text.RawRes;
import com.mz.jpctl.sound.SoundManager;
import com.mz.jpctl.math.VectorMath;
import com.mz.jpctl.resource.Res;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.RaceData;
import com.mz.racing.play.ParticleManager;
import com.mz.racing.play.effect2.EffectGroup;
import com.mz.racing.util.ModelLoader;
import com.mz.racing.view2d.util.Util;
import com.common.util.math.RandomUtil;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

public class BossSkill_Explosive extends BossSkillLaunchBase {
	
	protected static final float GRAVITY = 100.0f;
	protected static final float MISSILE_SPEED = 100.0f;
	protected static final float MISSILE_ACC = 300.0f;
	protected static float HIT_POINT_OFFSET_X = 5.0f;
	protected static float HIT_POINT_OFFSET_Z = 5.0f;
	protected static final float MISSILE_SCALE = 2.0f;
	protected static final int SOUND_MISSILE_OFFSET = 500;
	protected static final int LAUNCHER_TIME_OFFSET = 50;
	protected static float FORWARD_PLAYER = 100.0f;
	protected String[] LAUNCHER_NAMES;
	protected int NUM_MISSILES = 4;
	/**
	 * init writes four bone names, so NUM_LAUNCHERS must be at least 4.
	 */
	protected int NUM_LAUNCHERS = 4;
	protected long TARGET_TIME = 5000;
	protected int mNextSoundPlayTime;
	/**
	 * Radius for car hits, passed squared; onInit replaces it with half the marker's width.
	 */
	protected float HIT_RADIUS = 130.0f;
	protected SimpleVector[] mMissileSpeeds;
	/**
	 * Per-missile aim scatter, drawn once in onInit as (nextFloat*2-1)*5 for x and z, which spans
	 * [-5, 5] for nextFloat in [0, 1).
	 */
	protected SimpleVector[] mMissileOffsets;
	protected Object3D[] mMissiles;
	protected String mTargetObjName = "boss_missile_tishi";
	protected Object3D mTarget;
	/**
	 * False until a missile lands; checkCollision does nothing before that.
	 */
	protected boolean mCanHurt = false;
	
	protected int mLauncherId;
	protected int mNextLaunchId;
	protected long mNextLaunchTime;
	protected Matrix[] mLauncherMtx;
	protected BossSkeleton[] mLauncherSkeletons;
	protected int mTmpCurrentTime;
	protected SimpleVector mTargetPos = new SimpleVector();
	/**
	 * Static scratch vectors used only by updateMissileDir; being static, they are shared by every
	 * instance.
	 */
	protected static SimpleVector msTmpVec_0 = new SimpleVector();
	protected static SimpleVector msTmpVec_1 = new SimpleVector();
	
	
	protected void checkCollision(SimpleVector targetPos, long elpaseTime){
		if (mCanHurt) {
			isHitAnyCar(targetPos, HIT_RADIUS*HIT_RADIUS);
		}
	}
	
	/**
	 * Ignores missileId: every missile of a volley comes from the launcher picked in
	 * updateTargeting.
	 */
	protected int getLauncherId(int missileId) {
		return mLauncherId;
	}
	
	protected float getLength(Object3D object) {
		float[] aabb = object.C().f();
		
		// Entries 4 and 5 of the box array give the z extent, multiplied by u().
		return (aabb[5]-aabb[4])*object.u();
	}
	
	protected float getWidth(Object3D object) {
		float[] aabb = object.C().f();
		
		// Same with entries 0 and 1 for x; e.g. a box from -20 to 20 with u() = 2 gives 80, so
		// HIT_RADIUS becomes 40.
		return (aabb[1]-aabb[0])*object.u();
	}
	
	protected void init() {
		LAUNCHER_NAMES[0] = "feidan_01_jt";
		LAUNCHER_NAMES[1] = "feidan_02_jt";
		LAUNCHER_NAMES[2] = "feidan_03_jt";
		LAUNCHER_NAMES[3] = "feidan_04_jt";
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Leaves the boss animation in the magazine-down state.
		mBossAi.mCurrentAnimState = BossAiBase.EAnimState.EMAGAZINE_DOWN;
		
		World world = GameInterface.getInstance().getRace().getGameContext().getWorld();
		if (world != null) {
			for (Object3D object: mMissiles) {
				if (object != null) {
					world.a(object);
				}
			}
			if (mTarget != null) {
				world.a(mTarget);
				mTarget = null;
			}
		}
	}

	@Override
	public void onInit(RaceData data) {
		super.onInit(data);
		
		mMissiles =  new Object3D[NUM_MISSILES];
		mMissileSpeeds = new SimpleVector[NUM_MISSILES];
		mMissileOffsets = new SimpleVector[NUM_MISSILES];
		mLauncherSkeletons = new BossSkeleton[NUM_LAUNCHERS];
		mLauncherMtx = new Matrix[NUM_LAUNCHERS];
		LAUNCHER_NAMES = new String[NUM_LAUNCHERS];
		
		init();
		
		World world = GameInterface.getInstance().getRace().getGameContext().getWorld();
		for (int i = 0; i < NUM_MISSILES; ++i) {
			// create Object3D
			Object3D missile = ModelLoader.copyModel(Res.models.getModel("boss_missile"), true, true);
			missile.b(false);
			missile.j(SimpleVector.a);
			missile.f(MISSILE_SCALE);
			world.b(missile);
			
			mMissiles[i] = missile;
			mMissileSpeeds[i] = SimpleVector.a();
			mMissileOffsets[i] = SimpleVector.a((RandomUtil.nextFloat()*2.0f-1.0f)*HIT_POINT_OFFSET_X,
					0.0f,
					(RandomUtil.nextFloat()*2.0f-1.0f)*HIT_POINT_OFFSET_Z);
		}
		
		mTarget = ModelLoader.copyModel(Res.models.getModel(mTargetObjName), true, true);
		mTarget.b(false);
		mTarget.j(SimpleVector.a(0.0f, 0.1f, 0.0f));
		mTarget.c(256);
		world.b(mTarget);
		
		for (int i = 0; i < NUM_LAUNCHERS; ++i) {
			mLauncherSkeletons[i] = new BossSkeleton();
			getSkeleton(mLauncherSkeletons[i],
					mBossAi.getBossModel().getObject3d(), LAUNCHER_NAMES[i]);
			mLauncherMtx[i] = new Matrix();
		}
		
		HIT_RADIUS = getWidth(mTarget)*0.5f;
	}

	@Override
	public void onReset() {
		super.onReset();
		mCanHurt = false;
		mNextLaunchId = 0;
		mNextLaunchTime = 0;
		mNextSoundPlayTime = 0;
		mTmpCurrentTime = 0;
		for (Object3D object: mMissiles) {
			if (object != null) {
				object.b(false);
			}
		}
		if (mTarget != null)
			mTarget.b(false);
	}

	@Override
	public void onUpdate(long elapseTime) {
		SimpleVector tempVec = BossAiBase.msTmpVec_0;
		SimpleVector tempVec2 = BossAiBase.msTmpVec_1;
		Matrix tempMtx = BossAiBase.msTmpMtx_0;
		
		// Copies the marker's position into mTargetPos and pushes it 100 units ahead in z; the
		// missiles aim at this shifted point, so it is refreshed before the missile loop.
		mTarget.b(mTargetPos);
		
		mTargetPos.z += FORWARD_PLAYER;
		
		if (mStatus == STATUS.TARGETING) {
			updateTargeting(elapseTime);
		} else if (mStatus == STATUS.FIRING) {
			mNextSoundPlayTime += elapseTime;
			// This timer only wraps every 500 ms; nothing else here reads it.
			if (mNextSoundPlayTime > SOUND_MISSILE_OFFSET) {
				mNextSoundPlayTime = 0;
			}
			// animation
			mBossAi.mCurrentAnimState = BossAiBase.EAnimState.EMAGAZINE_RECOIL;
			
			// Runs before the loop because setTargetPos returns BossAiBase.msTmpVec_0, which the
			// loop reuses as tempVec.
			checkCollision(setTargetPos(false, elapseTime), elapseTime);
			
			float time = elapseTime*0.001f;
			boolean haveMissiles = false;
			// Launch schedule: missile 0 leaves in updateTargeting, missile 1 on the next frame,
			// then one every 50 ms; after the last of four the id wraps to 0, which stops
			// launching and allows cool-down.
			if (mNextLaunchTime > 0) {
				mNextLaunchTime = Math.max(0, mNextLaunchTime - elapseTime);
			} else if (mNextLaunchId > 0 && mNextLaunchId < mMissiles.length) {
				mMissiles[mNextLaunchId].b(true);
				mMissiles[mNextLaunchId].A();
				
				SoundManager.getInstance().playSound(RawRes.voice_use_microair);
				
				int launcherId = getLauncherId(mNextLaunchId);
				
				// The launch point is the translation of the launcher bone pose combined with the
				// boss's current matrix, so it follows the boss.
				mBossAi.getBossModel().getObject3d().c(tempMtx);
				mLauncherMtx[launcherId].d(mLauncherSkeletons[launcherId].mBossSkeleton.b(mLauncherSkeletons[launcherId].mBossSkeletonId));
				mLauncherMtx[launcherId].a(tempMtx);
				mMissiles[mNextLaunchId].a(mLauncherMtx[launcherId].a(Util.tmpVectorC));
				
				++mNextLaunchId;
				if (mNextLaunchId >= mMissiles.length) {
					mNextLaunchId = 0;
				} else {
					mNextLaunchTime = LAUNCHER_TIME_OFFSET;
				}
				
			} else {
				mNextLaunchId = 0;
			}
			for (int i = 0; i < NUM_MISSILES; ++i) {
				if (mMissiles[i].g()) {
					// Missiles are first carried along with the player's z movement, then moved by
					// speed times seconds.
					mMissiles[i].a(0, 0, mBossAi.getPlayerMoveDistanceZ());
					tempVec.b(mMissileSpeeds[i]);
					tempVec.c(time);
					mMissiles[i].a(tempVec);
					updateMissileDir(i, elapseTime);
					EffectGroup yanwu = ParticleManager.getInstance().spawnDefault(mMissiles[i], "yanwu");
					float distance = 0.0f;
					if (elapseTime > 0) {
						// Smoke is set back along -z by the player's z speed times the effect
						// duration; the guard skips the division on a zero-length frame.
						distance = mBossAi.getPlayerMoveDistanceZ()*yanwu.getDuration()/time;
					}
					tempVec.b(0, 0, -distance);
					yanwu.setPosition(tempVec);
					// tempVec is reused here to receive the missile position.
					mMissiles[i].b(tempVec);
					
					tempVec2.b(mTargetPos);
					tempVec2.m(mMissileOffsets[i]);
					
					// collision with ground
					if (tempVec.y <= 0.0f
							|| VectorMath.distanceSquared(tempVec, tempVec2) < 10*10) {
						// A missile also lands within 10 units of its aim point; it is hidden,
						// dropped to y 0 and enables car hits, and with i%3 only missiles 0 and 3
						// of four play the explosion voice.
						mCanHurt = true;
						mMissiles[i].b(false);
						mMissiles[i].a(0, -tempVec.y, 0);
						ParticleManager.getInstance().spawnDefault(mMissiles[i], "explode");
						if (i%3 == 0) {
							Util.playExploreVoice();
						}
					}
					haveMissiles = true;
				}
			}
			
			// haveMissiles counts missiles visible at the start of this frame, so cool-down begins
			// on the frame after the last one lands.
			if (!haveMissiles && mNextLaunchId == 0) {
				mStatus = STATUS.COOL_DOWN;
				mTime = 0;
			}
		} else if (mStatus == STATUS.COOL_DOWN) {
			mTime += elapseTime;
			if (mTime > mCoolDownTime) {
				onReset();
			}
		}
	}
	
	protected void setMissilSpeeds(int missileId) {
		// Random spread before updateTargeting adds (0,0,-1) and scales by 100, so sideways and
		// vertical drift come from these two terms.
		mMissileSpeeds[missileId].b((RandomUtil.nextFloat()-0.5f)*3.0f, RandomUtil.nextFloat()-0.5f, 0.0f);
	}
	
	protected SimpleVector setTargetPos(boolean top2, long timeElapse) {
		mTarget.b(BossAiBase.msTmpVec_0);
		mTarget.A();
		
		// top2 slides the marker toward a point 20 units ahead of the player by 2*dt of the gap
		// each frame (3.2% at 16 ms) and pins its z to player z + 10; otherwise it only follows
		// the boss's z movement.
		if (top2) {
			SimpleVector tempVec = Util.tmpVectorG;
			tempVec.b(mBossAi.getCachedPlayerPos());
			tempVec.z += 20.0f;
			tempVec.n(BossAiBase.msTmpVec_0);
			tempVec.c(timeElapse*0.001f*2.0f);
			BossAiBase.msTmpVec_0.m(tempVec);
			BossAiBase.msTmpVec_0.z = mBossAi.getCachedPlayerPos().z + 10;
		} else {
			BossAiBase.msTmpVec_0.z += mBossAi.getBossMoveDistanceZ();
		}
		
		mTarget.a(BossAiBase.msTmpVec_0);
		return BossAiBase.msTmpVec_0;
	}
	
	protected void updateMissileDir(int missileId, long elpaseTime) {
		msTmpVec_0.b(mTargetPos);
		msTmpVec_0.m(mMissileOffsets[missileId]);
		// Direction from the missile to its aim point, the marker plus its offset.
		msTmpVec_0.n(mMissiles[missileId].b(msTmpVec_1));
		msTmpVec_0.d(msTmpVec_0);
		float speed = mMissileSpeeds[missileId].c();
		// The velocity is scaled to unit length, blended 10% toward that direction, then rescaled
		// to the old speed plus 300 times seconds: a speed of 100 at 16 ms becomes 104.8.
		mMissileSpeeds[missileId].c(1/speed);
		VectorMath.lerp(mMissileSpeeds[missileId], msTmpVec_0, 0.1f, mMissileSpeeds[missileId]);
		mMissileSpeeds[missileId].c(speed+elpaseTime*0.001f*MISSILE_ACC);
		msTmpVec_0.b(mMissileSpeeds[missileId]);
		msTmpVec_1.b(0, 1, 0);
		// Orients the missile along its velocity with world up, then re-applies MISSILE_SCALE.
		mMissiles[missileId].a(msTmpVec_0, msTmpVec_1);
		mMissiles[missileId].f(MISSILE_SCALE);
	}
	
	protected void updateTargeting(long elapseTime) {
		mBossAi.mCurrentAnimState = BossAiBase.EAnimState.EIDLE;
		SimpleVector tempVec = BossAiBase.msTmpVec_0;
		Matrix tempMtx = BossAiBase.msTmpMtx_0;
		setTargetPos(true, elapseTime);
		// When targeting ends, all missiles are placed at the chosen launcher with initial speeds
		// and headings; only missile 0 is shown, and mNextLaunchId = 1 starts the staggered launch
		// in onUpdate.
		if (mTime >= TARGET_TIME) {
			mStatus = STATUS.FIRING;
			mTarget.b(true);
			mTime = 0;
			mTmpCurrentTime = 0;
			// set dir
			mBossAi.getBossModel().getObject3d().c(tempMtx);
			for (int i = 0; i < NUM_LAUNCHERS; ++i) {
				mLauncherMtx[i].d(mLauncherSkeletons[i].mBossSkeleton.b(mLauncherSkeletons[i].mBossSkeletonId));
				mLauncherMtx[i].a(tempMtx);
			}
			tempVec.b(0, 0, -1);
			mLauncherId = RandomUtil.nextInt(0, NUM_LAUNCHERS-1);
			for (int i = 0; i < NUM_MISSILES; ++i) {
				mMissiles[i].A();
				
				mMissiles[i].a(mLauncherMtx[getLauncherId(i)].a(Util.tmpVectorB));
				
				setMissilSpeeds(i);
				mMissileSpeeds[i].m(tempVec);
				mMissileSpeeds[i].c(MISSILE_SPEED);
				
				updateMissileDir(i, elapseTime);
			}
			mMissiles[0].b(true);
			mNextLaunchId = 1;
			
		} else {
			mTime += elapseTime;
			
			// blink the target marker
			mTmpCurrentTime += elapseTime;
			if (mTmpCurrentTime > 300) {
				// Subtracting 300 instead of zeroing keeps the blink period steady across uneven
				// frames.
				mTmpCurrentTime -= 300;
				boolean visible = mTarget.g();
				mTarget.b(!visible);
			}
		}
	}

	@Override
	public void use() {
		super.use();
		
		mCanHurt = false;
		mTarget.b(true);
		mTmpCurrentTime = 0;
		// One zero-length update places the marker at once instead of waiting a frame.
		onUpdate(0);
	}

}
