/*
 * Drops a robot model from a bone point on the boss and steers it at the player. It falls at 300
 * units/s to mFloorOffset, then for one second slides toward the player's x at up to 250 units/s,
 * then stays armed one more second. Contact with any car, tested against a squared radius, spawns
 * the "explode" effect on that car and switches straight to cool-down. After mCoolDownTime,
 * onReset hides the model again.
 */
package com.mz.racing.play.bossfight;

import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.resource.Res;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ParticleManager;
import com.mz.racing.play.RaceData;
import com.mz.racing.util.ModelLoader;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

public class BossSkill_Robot extends BossSkillLaunchBase {
	protected final long LAUNCH_TIME = 1000;
	protected final long FIRING_TIME = 1000;
	protected final float SCALE = 4;
	protected final float SPEED_DOWN = 300;
	protected final float SPEED_HORIZONTAL = 250;

	protected Object3D mRobotObject3d;
	protected SimpleVector mRobotStartVector = new SimpleVector();
	protected Object3D mBossWithSkeleton;

	/** 骨骼名字 */
	protected static final String SKELETON_NAME = "bomb_jt";
	/** 骨骼点 */
	protected BossSkeleton mBossSkeleton;

	protected float mFloorOffset;
	protected float mHitRadius;

	/**
	 * Both arguments are scratch vectors overwritten here; the robot's point goes into the second
	 * and is tested against mHitRadius.
	 */
	private void checkCollision(SimpleVector carP, SimpleVector robotP) {
		carP.b(mBossAi.getCachedPlayerPos());
		robotP.b(mRobotObject3d.h(Util.tmpVectorB));
		Entity entity = isHitAnyCar(robotP, mHitRadius);
		if (entity != null) { // 爆炸
			ParticleManager.getInstance()
					.spawnDefault(
							((ModelComponent) entity
									.getComponent(ComponentType.MODEL3D))
									.getObject3d(), "explode")
					.setFollowsSkeleton(true);
			mRobotObject3d.b(false);
			mStatus = STATUS.COOL_DOWN;
			mTime = 0;
		}
	}

	protected SimpleVector getSkeletonPos() {
		Matrix mtx = BossAiBase.msTmpMtx_0;

		Matrix childM = mBossSkeleton.mBossSkeleton.b(
				mBossSkeleton.mBossSkeletonId).b();
		mBossWithSkeleton.c(mtx);
		childM.a(mtx);
		// 获取坐标
		return childM.a(Util.tmpVectorB);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onInit(RaceData pRaceData) {
		// mBossAi and mRaceData, read below, are not set in this method.
		super.onInit(pRaceData);

		mRobotObject3d = ModelLoader.copyModel(Res.models.getPath("robot"),
				true, true);
		mRobotObject3d.b("robot");
		mRobotObject3d.d(1);

		GameInterface.getInstance().getRace().getGameContext().getWorld()
				.b(mRobotObject3d);
		mRobotObject3d.b(false); // 默认隐藏
		mRobotObject3d.f(SCALE);
		mRobotObject3d.a(mRobotObject3d.e(Util.tmpVectorB),
				3.1415926535897932384626433832795f);

		mHitRadius = setCollisionRadius();

		mBossWithSkeleton = mBossAi.getBossModel().getObject3d();
		mBossSkeleton = new BossSkeleton();
		getSkeleton(mBossSkeleton, mBossWithSkeleton, SKELETON_NAME);
		onReset();
	}

	@Override
	public void onReset() {
		super.onReset();
		mRobotObject3d.b(false);
	}

	@Override
	public void onUpdate(long pElapsedTime) {
		if (mStatus == STATUS.NONE) {
			return;
		}
		SimpleVector bossP = BossAiBase.msTmpVec_0;
		SimpleVector carP = BossAiBase.msTmpVec_1;

		if (mStatus == STATUS.TARGETING) {
			mRobotObject3d.b(true);
			mRobotObject3d.f(SCALE);
			mTime += pElapsedTime;
			// Example: a 20 ms frame drops the robot 6 units; the drop clamps at mFloorOffset and
			// launching starts.
			mRobotStartVector.y -= SPEED_DOWN * pElapsedTime * 0.001f;
			if (mRobotStartVector.y < mFloorOffset) {
				mRobotStartVector.y = mFloorOffset;
				mStatus = STATUS.LAUNCHING;
				mTime = 0;
			}
			float distance = mBossAi.getBossMoveDistanceZ(); // 因为要抵消boss的位移
			mRobotStartVector.z += distance;
			mRobotObject3d.A();
			mRobotObject3d.a(mRobotStartVector);
		} else if (mStatus == STATUS.LAUNCHING) {
			if (mTime < LAUNCH_TIME) {
				mTime += pElapsedTime;
				mRobotObject3d.b(bossP);
				carP.b(mBossAi.getCachedPlayerPos());
				// The step is capped per frame: 20 ms allows 5 units, so a player 3 units away is
				// matched exactly and one 12 units away is approached by 5.
				float maxDistance = SPEED_HORIZONTAL * pElapsedTime * 0.001f;
				float maxX = 0;
				if (bossP.x > carP.x) {
					if (bossP.x - carP.x > maxDistance) {
						maxX = -1 * maxDistance;
					} else {
						maxX = carP.x - bossP.x;
					}
				} else {
					if (carP.x - bossP.x > maxDistance) {
						maxX = maxDistance;
					} else {
						maxX = carP.x - bossP.x;
					}
				}
				// z advances a fixed 5 per frame whatever the frame time.
				mRobotObject3d.a(maxX, 0, 5);
			} else {
				mStatus = STATUS.FIRING;
				mTime = 0;
			}
			checkCollision(bossP, carP);
		} else if (mStatus == STATUS.FIRING) {
			checkCollision(bossP, carP);
			if (mTime < FIRING_TIME) {
				mTime += pElapsedTime;
			} else {
				mStatus = STATUS.COOL_DOWN;
				mTime = 0;
			}
		} else if (mStatus == STATUS.COOL_DOWN) {
			mTime += pElapsedTime;
			if (mTime > mCoolDownTime) {
				onReset();
			}
		}
	}

	/** 更新击中范围 */
	protected float setCollisionRadius() {
		// Robot radius is the hypotenuse of the differences of entries 5−4 and 1−0 of the model's
		// array. Half of entries 3−2 gives the floor offset, and each is scaled by u() only above
		// 1.
		float[] bounds = mRobotObject3d.C().f();
		float robotWidth = bounds[1] - bounds[0];
		float robotHeight = bounds[3] - bounds[2];
		float robotLength = bounds[5] - bounds[4];
		float robotRadius = (float) Math.sqrt(robotLength * robotLength
				+ robotWidth * robotWidth);
		if (mRobotObject3d.u() > 1) {
			robotRadius *= mRobotObject3d.u();
			robotHeight *= mRobotObject3d.u();
		}
		mFloorOffset = robotHeight * 0.5f;

		// player
		ModelComponent car = (ModelComponent) mRaceData.playerCar
				.getComponent(ComponentType.MODEL3D);
		float carRadius = (float) Math.sqrt(car.widthX * car.widthX
				+ car.lengthZ * car.lengthZ);
		if (car.getObject3d().u() > 1) {
			carRadius *= car.getObject3d().u();
		}
		// Returns the square of the mean of the two radii: radii 100 and 60 give 80, returned as
		// 6400.
		float size = carRadius + robotRadius;
		size *= 0.5f;
		return size * size;
	}

	@Override
	public void use() {
		super.use();
		// Copies the point because getSkeletonPos returns the shared Util.tmpVectorB.
		mRobotStartVector.b(getSkeletonPos());
	}

}
