/*
 * Runs a boss lightning skill that drops a series of strikes in front of the boss from a fixed
 * pool of eight Thunder objects. Each Thunder owns a lightning model and a warning model that stay
 * in the world for the skill's lifetime and are reused. use() spawns two looping particle effects
 * on boss skeleton joints. In onUpdate, TARGETING waits 1600 ms and then starts one free strike.
 * FIRING starts another free strike every 300 ms until mFireTime has passed and keeps updating all
 * active ones; once none is active, the particles stop, COOL_DOWN runs for mCoolDownTime, and
 * onReset returns every strike to idle.
 */
package com.mz.racing.play.bossfight;

import com.common.util.math.RandomUtil;
import com.mz.jpctl.resource.Res;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ParticleManager;
import com.mz.racing.play.RaceData;
import com.mz.racing.play.effect2.EffectGroup;
import com.mz.racing.util.ModelLoader;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import java.util.ArrayList;

public class BossSkill_Thunder extends BossSkillLaunchBase {

	/**
	 * One pooled strike: NONE means idle, TARGETING lasts only until the first update, and FIRING
	 * lasts until the strike passes the camera or hits a car.
	 */
	static class Thunder {
		private final BossSkill_Thunder parent;
		protected BossSkillLaunchBase.STATUS mOneThunder;
		protected SimpleVector mBombPosVector;
		protected Object3D mWarningObject3d;
		protected Object3D mThunderObject3d;
		private float mWaveChangeCurrent;
		private float mLightChangeCurrent;
		private int mLightNum;
		private int mWaveNum;

		public Thunder(BossSkill_Thunder skill, World world) {
			this.parent = skill;
			mBombPosVector = new SimpleVector();
			mOneThunder = STATUS.NONE;

			mWarningObject3d = ModelLoader.copyModel(Res.models.getModel(parent.WAVE_OBJECT), true, false);
			mThunderObject3d = ModelLoader.copyModel(Res.models.getModel(parent.LIGHT_OBJECT), true, false);
			mThunderObject3d.a(mThunderObject3d.e(Util.tmpVectorB), 3.1415927f);

			world.b(mThunderObject3d);
			world.b(mWarningObject3d);

			mThunderObject3d.b(false);
			mWarningObject3d.b(false);
			mWarningObject3d.c(256);
			mThunderObject3d.c(256);
			mWarningObject3d.d(1);
			mThunderObject3d.d(1);
			mOneThunder = STATUS.NONE;
		}

		/**
		 * Cycles two texture sequences on separate timers: the light texture steps after more than
		 * 100 ms over 2 names, and the wave texture after more than 50 ms over 5 names. Both
		 * models are then re-placed at mBombPosVector.
		 */
		private void changeTexture(long elapse) {
			mLightChangeCurrent += elapse;
			if (mLightChangeCurrent > parent.CHANGE_TEXTURE_LIGHT) {
				mLightChangeCurrent = 0;
				mLightNum++;
				if (mLightNum >= parent.mLightTexture.size()) {
					mLightNum = 0;
					// This is reached only when the light index wraps, which takes two steps of
					// more than 100 ms each, so the warning model gets b(true) only after more
					// than 200 ms of firing.
					mWarningObject3d.b(true);
				}
			}

			mWaveChangeCurrent += elapse;
			if (mWaveChangeCurrent > parent.CHANGE_TEXTURE_WAVE) {
				mWaveChangeCurrent = 0;
				mWaveNum++;
				if (mWaveNum >= parent.mWaveTexture.size()) {
					mWaveNum = 0;
				}
			}

			mThunderObject3d.b(parent.mLightTexture.get(mLightNum));
			mThunderObject3d.A();
			mThunderObject3d.a(mBombPosVector);

			mWarningObject3d.A();
			mWarningObject3d.a(mBombPosVector);
			mWarningObject3d.b(parent.mWaveTexture.get(mWaveNum));
		}

		public boolean canStart() {
			return !isInProgress();
		}

		public void destroy(World world) {
			world.a(mThunderObject3d);
			world.a(mWarningObject3d);
			mThunderObject3d = null;
			mWarningObject3d = null;
		}

		public boolean isInProgress() {
			return mOneThunder != STATUS.NONE;
		}

		public void reset() {
			reset(-1);
		}

		/**
		 * Any negative value returns the strike to idle; any value of zero or more starts a new
		 * strike, which is why onUpdate passes 1 or the frame time here.
		 */
		public void reset(long elapse) {
			if (elapse < 0) {
				mThunderObject3d.b(false);
				mWarningObject3d.b(false);
				mOneThunder = STATUS.NONE;
			} else {
				mOneThunder = STATUS.TARGETING;
				mBombPosVector.b(parent.mBossAi.mBossModel.position(Util.tmpVectorB));
				mBombPosVector.y = 1;
				// x is random across the track: 550 × (−0.48 … 0.48) gives roughly −264 to 264.
				mBombPosVector.x = 550 * (-0.48f + RandomUtil.nextFloat() * 0.96f);
				// The start point is one boss length behind the boss along z.
				mBombPosVector.z -= parent.mBossAi.getBossModel().lengthZ;
				mThunderObject3d.b(true);
				mWarningObject3d.b(false);
				mThunderObject3d.f(2);
				mWarningObject3d.f(1);
				mLightNum = 0;
				mWaveNum = 0;
				mLightChangeCurrent = 0;
				mWaveChangeCurrent = 0;
				// Calling update(0) at once moves the strike from TARGETING to FIRING and sets its
				// first textures and position in the same frame.
				update(0);
			}
		}

		/**
		 * Every active strike drifts along z by 60% of the boss's z movement each frame.
		 */
		public void update(long elapse) {
			if (mOneThunder != STATUS.NONE) {
				mBombPosVector.z += parent.mBossAi.getBossMoveDistanceZ() * parent.FOLLOW_BOSS_PERCENT;
				mThunderObject3d.f(2);
				if (mOneThunder == STATUS.TARGETING) {
					mOneThunder = STATUS.FIRING;
					changeTexture(elapse);
				} else if (mOneThunder == STATUS.FIRING) {
					changeTexture(elapse);
					// The strike retires once it falls behind the cached camera z.
					if (mBombPosVector.z < parent.mBossAi.getCachedCameraPos().z) {
						reset();
					}
				}

				// Any non-null car from the parent's hit test ends the strike, whatever its state.
				if (parent.isHitAnyCar(mBombPosVector, parent.mCollision) != null) {
					reset();
				}
			}
		}
	}

	protected static final String SKELETON_NAME_JUNENG = "pao_jt";
	protected static final String SKELETON_NAME_JUNENG_LIGHT = "light_jt";
	protected BossSkeleton mBossSkeleton;
	protected BossSkeleton mBossSkeletonWing;
	protected Object3D mBossWithSkeleton;
	protected float mCurrent;
	protected final float FOLLOW_BOSS_PERCENT = 0.6f;
	protected final long TARGET_TIME = 1600;
	protected final int NUM_THUNDER = 8;
	protected final long THUNDER_SHOW_TIME = 300;
	/**
	 * Milliseconds between texture steps, compared against the per-strike accumulators in
	 * changeTexture.
	 */
	protected final long CHANGE_TEXTURE_LIGHT = 100;
	protected final long CHANGE_TEXTURE_WAVE = 50;
	protected final String LIGHT_OBJECT = "boss_light";
	protected final String WAVE_OBJECT = "boss_wave";
	protected ArrayList<String> mLightTexture = new ArrayList<String>();
	protected ArrayList<String> mWaveTexture = new ArrayList<String>();
	protected ArrayList<Thunder> mThunders = new ArrayList<Thunder>();
	protected ArrayList<EffectGroup> mParticles = new ArrayList<EffectGroup>();
	/**
	 * Set to 2000 in onInit and passed as the second argument to isHitAnyCar.
	 */
	float mCollision;

	/**
	 * Stops the looping effects and drops them; the list stays usable for the next use(), unlike
	 * destroyParticle, which also nulls it.
	 */
	protected void closeParticle() {
		for (EffectGroup e : mParticles) {
			e.setLooping(false);
		}
		mParticles.clear();
	}

	protected void destroyParticle() {
		for (EffectGroup particle : mParticles) {
			particle.setLooping(false);
		}
		mParticles.clear();
		mParticles = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		World world = GameInterface.getInstance().getRace().getGameContext().getWorld();
		for (int i = 0; i < mThunders.size(); i++) {
			mThunders.get(i).destroy(world);
		}
		mThunders.clear();
		mThunders = null;
		destroyParticle();
	}

	@Override
	public void onInit(RaceData data) {
		super.onInit(data);
		mLightTexture.add("boss_light01");
		mLightTexture.add("boss_light02");

		mWaveTexture.add("boss_wave01");
		mWaveTexture.add("boss_wave02");
		mWaveTexture.add("boss_wave03");
		mWaveTexture.add("boss_wave04");
		mWaveTexture.add("boss_wave05");

		World world = GameInterface.getInstance().getRace().getGameContext().getWorld();
		// Each pooled strike starts idle; at most eight can be active at once.
		for (int i = 0; i < NUM_THUNDER; i++) {
			Thunder pair = new Thunder(this, world);
			pair.reset();
			mThunders.add(pair);
		}
		mCollision = 2000f;

		mBossWithSkeleton = mBossAi.getBossModel().getObject3d();
		mBossSkeleton = new BossSkeleton();
		getSkeleton(mBossSkeleton, mBossWithSkeleton, SKELETON_NAME_JUNENG);

		mBossSkeletonWing = new BossSkeleton();
		getSkeleton(mBossSkeletonWing, mBossWithSkeleton, SKELETON_NAME_JUNENG_LIGHT);
	}

	@Override
	public void onReset() {
		super.onReset();
		mCurrent = 0f;
		for (int i = 0; i < mThunders.size(); i++) {
			mThunders.get(i).reset();
		}
		closeParticle();
	}

	@Override
	public void onUpdate(long elapse) {
		if (mStatus == STATUS.NONE)
			return;

		if (mStatus == STATUS.TARGETING) {
			mTime += elapse;
			// Only the first free strike is started; if every strike is busy, none starts on this
			// tick.
			if (mTime >= TARGET_TIME) {
				mStatus = STATUS.FIRING;
				mTime = 0;
				for (int i = 0; i < mThunders.size(); i++) {
					if (mThunders.get(i).canStart()) {
						mThunders.get(i).reset(1);
						break;
					}
				}
			}
		} else if (mStatus == STATUS.FIRING) {
			mCurrent += elapse;
			// mCurrent measures total firing time; once it reaches mFireTime no new strikes start,
			// but active ones keep updating until they retire.
			if (mCurrent < mFireTime) {
				mTime += elapse;
				// Subtracting the interval keeps the remainder: with 160 ms frames, mTime goes
				// 160, 320→20, 180, 340→40, so a strike starts about every second frame.
				if (mTime > THUNDER_SHOW_TIME) {
					mTime -= THUNDER_SHOW_TIME;
					for (int i = 0; i < mThunders.size(); i++) {
						if (mThunders.get(i).canStart()) {
							mThunders.get(i).reset(elapse);
							break;
						}
					}
				}
			}

			// The skill leaves FIRING only when no strike is active, which also needs mCurrent to
			// have reached mFireTime, since otherwise new strikes keep starting.
			boolean hasOne = false;
			for (int i = 0; i < mThunders.size(); i++) {
				mThunders.get(i).update(elapse);
				if (mThunders.get(i).isInProgress()) {
					hasOne = true;
				}

			}
			if (!hasOne) {
				closeParticle();

				mStatus = STATUS.COOL_DOWN;
				mTime = 0;
			}
		} else if (mStatus == STATUS.COOL_DOWN) {
			mTime += elapse;
			// onReset sets mCurrent back to 0, idles every strike and stops the particles.
			if (mTime > mCoolDownTime) {
				onReset();
			}
		}
	}

	/**
	 * Both effects are added to mParticles so that closeParticle or destroyParticle can stop their
	 * looping later.
	 */
	protected void showParticle() {
		EffectGroup bossParticle = ParticleManager.getInstance().spawnDefault(mBossWithSkeleton, "boss_juneng_blue");
		bossParticle.attachToPose(mBossSkeleton.mBossSkeleton, mBossSkeleton.mBossSkeletonId);
		bossParticle.setLooping(true);

		EffectGroup bossParticle2 = ParticleManager.getInstance().spawnDefault(mBossWithSkeleton, "boss_juneng_wing");
		bossParticle2.attachToPose(mBossSkeletonWing.mBossSkeleton, mBossSkeletonWing.mBossSkeletonId);
		bossParticle2.setLooping(true);
		mParticles.add(bossParticle2);
		mParticles.add(bossParticle);
	}

	@Override
	public void use() {
		super.use();

		// mCurrent is cleared here so the firing window starts fresh on each use.
		mCurrent = 0;
		showParticle();
	}
}
