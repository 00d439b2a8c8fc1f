/*
 * Adds a rectangular hit test to the explosive skill. Each use picks one of two lateral positions
 * for the target marker and places it a fixed distance ahead of the camera along z. Each collision
 * check then tests the NPC cars and the player against an x/z rectangle sized from the marker
 * model. The tuning constants are assigned before the base initialization, and the rectangle size
 * is read from mTarget after it.
 */
package com.mz.racing.play.bossfight;

import com.common.util.math.RandomUtil;
import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.racing.play.RaceData;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.SimpleVector;

/**
 * 
 * #Description: 爆炸：加强的爆炸技能，按方形区域检测命中。
 */
public class BossSkill_ExplosiveMore extends BossSkill_Explosive
{
	protected float mTargetCenter;
	protected float mHitWidth;
	protected float mHitLength;

	public BossSkill_ExplosiveMore()
	{
	}

	@Override
	protected void checkCollision(SimpleVector targetPos, long dt)
	{
		if(mCanHurt)
		{
			// The returned car is ignored, because the hit reaction already happens inside the
			// square tests through onHitBy.
			isHitAnyCarSquare(targetPos, mHitWidth, mHitLength);
		}
	}

	@Override
	protected int getLauncherId(int missileId)
	{
		return missileId % NUM_LAUNCHERS;
	}

	protected Entity isHitAnyCarSquare(SimpleVector target, float width, float length)
	{
		Entity e = isHitNpcSquare(target, width, length);
		// The player is tested only when no NPC was hit, so a single check damages at most one
		// car.
		if(e == null)
			e = isHitPlayerSquare(target, width, length);

		return e;
	}

	protected Entity isHitNpcSquare(SimpleVector target, float width, float length)
	{
		Entity e = null;

		ModelComponent[] npcModels = mBossAi.getNpcModels();
		if(npcModels != null)
		{
			for (int i = 0; i < npcModels.length; i++)
			{
				// This assumes that npcModels[i] and mRaceData.npcCars[i] are the same car, and
				// the loop stops at the first match.
				if(isInSquare(npcModels[i].getObject3d().b(Util.tmpVectorB), target, width,
						length))
				{
					mRaceData.npcCars[i].onHitBy(mBoss);
					e = mRaceData.npcCars[i];
					break;
				}
			}
		}
		return e;
	}

	protected Entity isHitPlayerSquare(SimpleVector target, float width, float length)
	{
		Entity e = null;

		SimpleVector playerTranslation = mBossAi.getCachedPlayerPos();
		if(isInSquare(playerTranslation, target, width, length))
		{
			mRaceData.playerCar.onHitBy(mBoss);
			e = mRaceData.playerCar;
		}

		return e;
	}

	protected boolean isInSquare(SimpleVector playerTranslation, SimpleVector target, float width,
			float length)
	{
		// The test is strict and axis-aligned in x and z only, so height is ignored. With target.x
		// = 0 and width = 100, x must lie strictly between -50 and 50.
		return target.x + width * 0.5f > playerTranslation.x
				&& target.x - width * 0.5f < playerTranslation.x
				&& target.z + length * 0.5f > playerTranslation.z
				&& target.z - length * 0.5f < playerTranslation.z;
	}

	@Override
	public void onInit(RaceData data)
	{
		NUM_MISSILES = 50;
		mTargetObjName = "boss_missile_more_tishi";

		HIT_POINT_OFFSET_X = 150;
		HIT_POINT_OFFSET_Z = 10;
		FORWARD_PLAYER = 50;

		HIT_RADIUS = 50;

		super.onInit(data);
		mHitWidth = getWidth(mTarget);
		mHitLength = getLength(mTarget);
	}

	/**
	 * 随机选取目标中心的横向位置
	 */
	protected void setTargetCenter()
	{
		// Maps the random draw r to (-1 + r) * 137.5, so r = 0 gives -137.5 and r = 1 gives 0.
		mTargetCenter = -1 + 1 * RandomUtil.nextInt(2);
		mTargetCenter *= 137.5f;
	}

	@Override
	protected SimpleVector setTargetPos(boolean cooldown, long dt)
	{
		mTarget.b(BossAiBase.msTmpVec_0);

		// Clearing the translation first makes the following translate place the marker at the
		// vector's values instead of offsetting it from its last position.
		mTarget.A();

		BossAiBase.msTmpVec_0.x = mTargetCenter;
		BossAiBase.msTmpVec_0.z = mBossAi.getCachedCameraPos().z + 100.0f;

		mTarget.a(BossAiBase.msTmpVec_0);

		// Returns the shared static vector, so callers must use it before other code overwrites
		// BossAiBase.msTmpVec_0. Both parameters are unused.
		return BossAiBase.msTmpVec_0;
	}

	@Override
	public void use()
	{
		super.use();

		setTargetCenter();
		setTargetPos(false, 0);
	}
}
