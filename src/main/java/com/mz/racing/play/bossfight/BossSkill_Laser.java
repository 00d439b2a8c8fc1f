/*
 * Runs a boss laser attack as a timed state machine. After a 1200 ms aim phase it takes beams from
 * a fixed pool of 20 and emits one about every 30 ms for mFireTime. Each beam travels for 400 ms
 * from a bone point on the boss along mChangeVector, and a beam that passes the player's z arms
 * the player hit test. Hits use an x band around the bone and a z band ahead of the boss. When no
 * beam is left visible, the charge effects stop, the skill cools down, and onReset hides the whole
 * pool again.
 */
package com.mz.racing.play.bossfight;

import com.common.util.math.RandomUtil;
import com.mz.b.text.RawRes;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.resource.LaserShader;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.resource.ResourceManager;
import com.mz.jpctl.sound.SoundManager;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ParticleManager;
import com.mz.racing.play.RaceData;
import com.mz.racing.play.effect2.EffectGroup;
import com.mz.racing.util.ModelLoader;
import com.mz.racing.view2d.init2d.ProfileData;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import java.util.ArrayList;

import raft.jpct.bones.SkeletonPose;

public class BossSkill_Laser extends BossSkillLaunchBase {

	protected static final String SKELETON_NAME_LEFT = "shengbo_01_jt";
	protected static final String SKELETON_NAME_RIGHT = "shengbo_02_jt";
	protected final String SKELETON_BOSS_NAME = "stage_1";

	/** 骨骼点 */
	protected BossSkeleton mBossSkeleton;

	/** 连射产生子弹的间隔：毫秒 */
	protected float LAUNCH_NEW_TIME = 30;
	/** 移动的时间：毫秒 */
	protected float LASER_FLY_TIME = 400;
	/** 瞄准的时间：毫秒 */
	protected final long TARGET_TIME = 1200;
	/** 激光击中车辆的半径 */
	protected final float HIT_RADIUS = 60;
	/** 激光子弹数量 */
	private final int NUM_LASER = 20;

	/** 存储所有的激光对象 */
	protected ArrayList<Object3dLaser> mLasers = new ArrayList<Object3dLaser>();

	/** BOSS模型 */
	protected Object3D mBossWithSkeleton;
	/** 起始位置和结束位置的差值：坐标 */
	protected SimpleVector mChangeVector;

	/**
	 * Depth of the z hit band: with the boss at z 1000 the band runs from 200 to 400.
	 */
	protected float DIFFRENCE = 200;
	/** 激光束 碰撞宽度 */
	protected float mShengboWidth;

	protected float mCollisionXLeft;
	protected float mCollisionXRight;
	protected float mCollisionZFront;
	protected float mCollisionZBehind;

	/** 每隔多少毫秒发射一个子弹：毫秒 */
	protected float mLaunchNewCurrent;
	/** 是否随机骨骼点 */
	protected boolean mRandomSide = true;
	/** 能量特效 */
	protected ArrayList<EffectGroup> mParticles = new ArrayList<EffectGroup>();
	/** 激光颜色 */
	protected String mLaserColor;
	/** 激光是否能对玩家扣血 */
	protected boolean mCanLoseBlood = false;

	/**
	 * Scratch matrix shared by setCollisionLeftRight and every pooled beam's setPosWithSkeleton,
	 * so it holds valid data only right after one of them writes it.
	 */
	protected Matrix mTmpMatrix = new Matrix();
	/** 能量 */
	protected String mBossJuneng = "boss_juneng";
	/** 能量圈 */
	protected String mBossJunengCircle = "boss_juneng_circle";

	/** 对玩家碰撞检测 */
	protected void checkCollision(long deltatime) {
		// Until some beam has passed the player's z this skips the test, so beams still on their
		// way cannot hurt the player.
		if (!mCanLoseBlood)
			return;
		SimpleVector playerCar = mBossAi.getCachedPlayerPos();
		SimpleVector bossPos = mBossAi.getCachedBossPos();
		// Both band edges are exclusive, so a car exactly on an edge is missed.
		mCollisionZFront = bossPos.z - 800;
		mCollisionZBehind = bossPos.z - 800 + DIFFRENCE;
		if (playerCar.z > mCollisionZFront && playerCar.z < mCollisionZBehind) {
			if (playerCar.x > mCollisionXLeft && playerCar.x < mCollisionXRight) {
				mRaceData.playerCar.onHitByBoss(mBoss);
			}
		}
	}

	/** 对NPC碰撞检测 */
	protected void checkNpcCollision() {
		// Index i of the NPC models is used as index i of mRaceData.npcCars, so both arrays must
		// list the same cars in the same order; this test runs without the mCanLoseBlood gate.
		ModelComponent[] cars = mBossAi.getNpcModels();
		if (cars == null)
			return;
		for (int i = 0; i < cars.length; i++) {
			SimpleVector car = cars[i].getObject3d().b(Util.tmpVectorB);
			if (car.z > mCollisionZFront && car.z < mCollisionZBehind) {
				if (car.x > mCollisionXLeft && car.x < mCollisionXRight) {
					mRaceData.npcCars[i].onHitByBoss(mBoss);
				}
			}
		}
	}

	protected void closeParticle() {
		for (EffectGroup particle : mParticles) {
			particle.setLooping(false);
		}
		mParticles.clear();
	}

	/**
	 * Teardown form of closeParticle: the list is dropped, so closeParticle, showParticle and
	 * onReset must not run on this instance afterwards.
	 */
	protected void destroyParticle() {
		for (EffectGroup particle : mParticles) {
			particle.setLooping(false);
		}
		mParticles.clear();
		mParticles = null;
	}

	@Override
	public void initTime(ProfileData pProfile) {
		super.initTime(pProfile);
		// A colour only affects beams built afterwards, since each beam reads mLaserColor once in
		// its constructor.
		if (pProfile.checksum != null) {
			mLaserColor = pProfile.checksum;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		for (Object3dLaser laser : mLasers) {
			laser.destroy();
		}
		mLasers.clear();
		destroyParticle();
	}

	@Override
	public void onInit(RaceData pRaceData) {
		mRaceData = pRaceData;
		mBoss = mRaceData.bossCar;
		mBossAi = (BossAiBase) mBoss.getComponent(ComponentType.AI);

		// 绑定骨骼
		if (!mDefultBoss) {
			mBossWithSkeleton = mBossAi.getBossModel().getObject3d();
		} else {
			mBossWithSkeleton = mBossAi.getBossModel().getExtraObject3d(SKELETON_BOSS_NAME);
		}

		// 获取激光束模型 生成对象
		for (int i = 0; i < NUM_LASER; i++) {
			Object3dLaser laser = new Object3dLaser(this);
			laser.i = i;
			mLasers.add(laser);
		}

		float[] bounds = mBossAi.getBossModel().getObject3d().C().f();
		// Beam travel offset: 70 down, and along z the difference of entries 5 and 4 of the boss
		// model's array minus 800, covered over LASER_FLY_TIME.
		mChangeVector = SimpleVector
				.a(0, -70, bounds[5] - bounds[4] + (-800));

		float[] bounds2 = mLasers.get(0).mLaserObject3d.C()
				.f();
		// One sample serves the whole pool because every beam loads the same model path; the width
		// is scaled by u() only when u() exceeds 1.
		mShengboWidth = (bounds2[1] - bounds2[0]);
		if (mLasers.get(0).mLaserObject3d.u() > 1) {
			mShengboWidth = mShengboWidth
					* mLasers.get(0).mLaserObject3d.u();
		}

		mBossSkeleton = new BossSkeleton();
		onReset();
	}

	@Override
	public void onReset() {
		super.onReset();
		mLaunchNewCurrent = 0;
		mCanLoseBlood = false;
		for (Object3dLaser laser : mLasers) {
			laser.reset();
		}
		closeParticle();
	}

	@Override
	public void onUpdate(long pElapsedTime) {

		// Aim phase: the switch happens on the frame after TARGET_TIME is reached, and time past
		// it is not carried over.
		if (mStatus == STATUS.TARGETING) {
			if (mTime < TARGET_TIME) {
				mTime += pElapsedTime;
			} else {
				mStatus = STATUS.LAUNCHING;
				mTime = 0;
			}
		} else if (mStatus == STATUS.LAUNCHING) {
			// One-frame step: hides every beam, then starts beam 0 with this frame's time so
			// firing begins at once.
			mTime = 0;
			mLaunchNewCurrent = 0;
			for (int i = 0; i < mLasers.size(); i++) {
				mLasers.get(i).reset();
			}
			mLasers.get(0).reset(pElapsedTime);
			mStatus = STATUS.FIRING;
		} else if (mStatus == STATUS.FIRING) {
			mTime += pElapsedTime;
			boolean visible = false;
			// visible ends true if any beam is still out, which keeps the state in FIRING until
			// the last beam expires.
			for (int i = 0; i < mLasers.size(); i++) {
				mLasers.get(i).update(pElapsedTime);
				if (mLasers.get(i).isVisible()) {
					visible = true;
				}
			}
			// With 16 ms frames the counter goes 16, 32, spawns and keeps 2. At most one beam
			// spawns per frame into the first hidden slot. With a 400 ms life about 13 beams are
			// live, within the pool of 20. If no slot is free the spawn is skipped.
			if (mTime < mFireTime) {
				mLaunchNewCurrent += pElapsedTime;
				if (mLaunchNewCurrent > LAUNCH_NEW_TIME) {
					SoundManager.getInstance().play(RawRes.voice_bossskill_laser);
					visible = true;
					mLaunchNewCurrent -= LAUNCH_NEW_TIME;
					for (int i = 0; i < mLasers.size(); i++) {
						if (!mLasers.get(i).isVisible()) {
							mLasers.get(i).reset(pElapsedTime);
							break;
						}
					}
				}
			}
			// The player test recomputes the z band; the NPC test right after reuses it.
			checkCollision(pElapsedTime);

			checkNpcCollision();

			// Taken only once emission has stopped and every beam has expired, since a spawn this
			// frame forces visible to true.
			if (!visible) {
				closeParticle();
				mStatus = STATUS.COOL_DOWN;
				mTime = 0;
			}
		} else if (mStatus == STATUS.COOL_DOWN) {
			mIsUseSkill = false;
			mTime += pElapsedTime;
			if (mTime > mCoolDownTime) {
				onReset();
			}
		}
	}

	/**
	 * Refreshes the x band from the current bone position; LaserDouble calls it every frame, while
	 * this class calls it only from setSkeletonName. Example: bone x 100 and width 40 give 80 to
	 * 120.
	 */
	protected void setCollisionLeftRight() {
		Matrix mtx = BossAiBase.msTmpMtx_0;
		SkeletonPose pose = mBossSkeleton.mBossSkeleton;
		int id = mBossSkeleton.mBossSkeletonId;
		mTmpMatrix.d(pose.b(id));
		mBossWithSkeleton.c(mtx);
		mTmpMatrix.a(mtx);
		SimpleVector tmp = mTmpMatrix.a(Util.tmpVectorB);
		mCollisionXLeft = tmp.x - mShengboWidth * 0.5f;
		mCollisionXRight = Util.tmpVectorB.x + mShengboWidth * 0.5f;
	}

	/** 设置骨骼 */
	public void setSkeletonName(String pSkeletonName) {
		// The fallback needs mBossAi to be set already.
		if (mBossWithSkeleton == null) {
			mBossWithSkeleton = mBossAi.getBossModel().getObject3d();
		}
		getSkeleton(mBossSkeleton, mBossWithSkeleton, pSkeletonName);

		setCollisionLeftRight();
	}

	protected void showParticle() {
		// Both effects attach to the chosen bone, but only the looping circle is kept in
		// mParticles, so closeParticle stops only that one.
		EffectGroup juneng = ParticleManager.getInstance()
				.spawnDefault(mBossWithSkeleton, mBossJuneng);
		juneng.attachToPose(mBossSkeleton.mBossSkeleton,
				mBossSkeleton.mBossSkeletonId);
		EffectGroup junengCircle = ParticleManager.getInstance().spawnDefault(
				mBossWithSkeleton, mBossJunengCircle);
		junengCircle.attachToPose(mBossSkeleton.mBossSkeleton,
				mBossSkeleton.mBossSkeletonId);
		junengCircle.setLooping(true);

		mParticles.add(junengCircle);
	}

	@Override
	public void use() {
		super.use();
		mCanLoseBlood = false;
		mLaunchNewCurrent = 0;

		if (mRandomSide) {
			if (RandomUtil.nextInt(1) == 0) {
				setSkeletonName(SKELETON_NAME_LEFT);
			} else {
				setSkeletonName(SKELETON_NAME_RIGHT);
			}
		}
		showParticle();

		// A zero-length update lets the state machine act in the same frame as the cast.
		onUpdate(0);
	}

	/**
	 * Pooled beam with one model in the world and a timer; its visible flag decides whether the
	 * owner counts it as live or reuses the slot.
	 */
	static class Object3dLaser {
		public int i;
		public Object3D mLaserObject3d;
		/** 计时 */
		private float mCurrent;
		private boolean mVisible;
		final BossSkill_Laser owner;
		private SimpleVector mBossPosVector;

		public Object3dLaser(BossSkill_Laser pOwner) {
			owner = pOwner;
			mBossPosVector = new SimpleVector();
			mVisible = false;
			World world = GameInterface.getInstance().getRace().getGameContext()
					.getWorld();
			if (owner.mSkillModelName != null) {
				mLaserObject3d = ModelLoader.copyModel(
						Res.models.getPath(owner.mSkillModelName), true, true);
			} else {
				mLaserObject3d = ModelLoader.copyModel(
						Res.models.getPath("boss_shengbo"), true, true);
			}
			mLaserObject3d.c(256);
			mLaserObject3d.t();
			mLaserObject3d.d(1);
			if (owner.mLaserColor != null) {
				LaserShader shader = (LaserShader) ResourceManager.getInstance()
						.getShader(Res.SHADER_TYPE.BOSS_LASER, true);
				if (owner.mLaserColor.equals("pink")) {
					shader.usePink();
				} else if (owner.mLaserColor.equals("red")) {
					shader.useRed();
				} else if (owner.mLaserColor.equals("cyan")) {
					shader.useCyan();
				} else if (owner.mLaserColor.equals("orange")) {
					shader.useOrange();
				}
				mLaserObject3d.a(shader.getRenderHook());
			}
			world.b(mLaserObject3d);
		}

		public void destroy() {
			World world = GameInterface.getInstance().getRace().getGameContext()
					.getWorld();
			mLaserObject3d.b(false);
			world.a(mLaserObject3d);
			mLaserObject3d = null;
		}

		public boolean isVisible() {
			return mVisible;
		}

		public void reset() {
			reset(-1);
		}

		/**
		 * A negative time hides the beam and zeroes its timer. Zero or more shows it and advances
		 * it by that time, so a beam spawned mid-frame starts already partly travelled.
		 */
		public void reset(long pTime) {
			if (pTime < 0) {
				mLaserObject3d.b(false);
				mVisible = false;
				mCurrent = 0;
			} else {
				mLaserObject3d.b(true);
				mVisible = true;
				update(pTime);
				setPosWithSkeleton();
			}
		}

		public void setPosWithSkeleton() {

			if (owner.mBossSkeleton == null)
				throw new RuntimeException("居然没有骨骼点");

			Matrix mtx = BossAiBase.msTmpMtx_0;

			SkeletonPose pose = owner.mBossSkeleton.mBossSkeleton;
			int id = owner.mBossSkeleton.mBossSkeletonId;
			owner.mTmpMatrix.d(pose.b(id));
			owner.mBossWithSkeleton.c(mtx);
			owner.mTmpMatrix.a(mtx);
			// Copies the point out of the shared Util.tmpVectorB, which other calls overwrite.
			mBossPosVector.b(owner.mTmpMatrix.a(Util.tmpVectorB));
		}

		public void update(long pTime) {
			if (!mVisible)
				return;
			// Past LASER_FLY_TIME the beam hides and keeps the overshoot, which reset(-1) later
			// clears.
			mCurrent += pTime;
			if (mCurrent > owner.LASER_FLY_TIME) {
				mCurrent -= owner.LASER_FLY_TIME;
				mVisible = false;
				mLaserObject3d.b(false);
			} else {
				mLaserObject3d.b(true);
				// Position is the bone point plus mChangeVector times the elapsed fraction: at 200
				// of 400 ms the beam is halfway. The bone is read every frame, so the start
				// follows the boss.
				SimpleVector change = Util.tmpVectorH;
				change.b(owner.mChangeVector);
				change.c(mCurrent / owner.LASER_FLY_TIME);
				setPosWithSkeleton();
				change.m(mBossPosVector);
				mLaserObject3d.A();
				mLaserObject3d.y();
				mLaserObject3d.a(
						mLaserObject3d.e(Util.tmpVectorB),
						3.1415926535897932384626433832795f);
				mLaserObject3d.a(change);

				// Only sets the owner's flag; onReset and use clear it.
				if (change.z < owner.mBossAi.getCachedPlayerPos().z) { // 超过玩家位置
					owner.mCanLoseBlood = true;
				}
			}
		}
	}
}
