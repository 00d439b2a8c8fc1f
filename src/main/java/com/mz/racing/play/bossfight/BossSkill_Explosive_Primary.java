/*
 * Gives each missile of the explosive skill a random sideways and upward launch velocity. On every
 * use it spawns one charge effect per launcher, attached to that launcher's boss bone. Launchers
 * are assigned round-robin by missile index. The effects are collected in mParticles, which is
 * cleared on reset and dropped on destroy.
 */
package com.mz.racing.play.bossfight;

import com.common.util.math.RandomUtil;
import com.mz.racing.play.ParticleManager;
import com.mz.racing.play.RaceData;
import com.mz.racing.play.effect2.EffectGroup;
import com.threed.jpct.Object3D;

import java.util.ArrayList;

/**
 * 
 * #Description: 爆炸_初级：发射导弹，并在各发射点显示蓄能粒子
 */
public class BossSkill_Explosive_Primary extends BossSkill_Explosive
{
	private static final long serialVersionUID = 1L;
	protected Object3D mBossWithSkeleton;
	protected ArrayList<EffectGroup> mParticles = new ArrayList<EffectGroup>();

	public BossSkill_Explosive_Primary()
	{
	}

	protected void closeParticle()
	{
		for (int i = 0; i < mParticles.size(); i++)
		{
			EffectGroup particle = mParticles.get(i);
		}

		// Empties the list so that the next use starts collecting effects afresh.
		mParticles.clear();
	}

	protected void destroyParticle()
	{
		for (int i = 0; i < mParticles.size(); i++)
		{
			EffectGroup particle = mParticles.get(i);
		}
		mParticles.clear();
		mParticles = null;
	}

	@Override
	protected int getLauncherId(int missileId)
	{
		// Assigns launchers round-robin: with NUM_LAUNCHERS = 3, missiles 0, 3 and 6 share
		// launcher 0.
		return missileId % NUM_LAUNCHERS;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		destroyParticle();
	}

	@Override
	public void onInit(RaceData data)
	{
		super.onInit(data);
		mBossWithSkeleton = mBossAi.mBossModel.getObject3d();
	}

	@Override
	public void onReset()
	{
		super.onReset();
		closeParticle();
	}

	@Override
	protected void setMissilSpeeds(int missileId)
	{
		// The x draw is centred by subtracting 0.5 and scaled by 8, while y is only scaled and z
		// is zero. A draw of 0.75 gives x = 2 and y = 6.
		mMissileSpeeds[missileId].b((RandomUtil.nextFloat() - 0.5f) * 8.0f,
				RandomUtil.nextFloat() * 8.0f, 0);
	}

	protected void showParticle()
	{
		for (int i = 0; i < NUM_LAUNCHERS; i++)
		{
			// Spawns one effect per launcher on each use, and adds each one to mParticles so that
			// reset can release the references.
			EffectGroup effect = ParticleManager.getInstance().spawnDefault(mBossWithSkeleton,
					"boss_juneng");
			effect.attachToPose(mLauncherSkeletons[i].mBossSkeleton,
					mLauncherSkeletons[i].mBossSkeletonId);
			mParticles.add(effect);
		}
	}

	@Override
	public void use()
	{
		super.use();

		showParticle();
	}
}
