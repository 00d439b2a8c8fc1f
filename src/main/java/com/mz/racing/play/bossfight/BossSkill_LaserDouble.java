/*
 * Splits the laser attack into two child BossSkill_Laser instances, each fixed to one bone, and
 * forwards every lifecycle call to both. It skips the base onInit, so its own inherited beam pool
 * is never built. A new cast is allowed only when neither child is in progress.
 */
package com.mz.racing.play.bossfight;

import com.mz.racing.play.RaceData;

import java.util.ArrayList;

public class BossSkill_LaserDouble extends BossSkill_Laser {

	ArrayList<BossSkill_Laser> mLasers;
	private ThreeBoss mthreeBoss;

	/**
	 * Colour and effect names are copied before onInit because beams read them when built; the
	 * bone is set afterwards, once mBossAi exists. The boss AI must be a ThreeBoss or the cast
	 * throws.
	 */
	private BossSkill_Laser addLaser(RaceData raceData, String name) {
		BossSkill_Laser laser = new BossSkill_Laser();
		laser.mBossJuneng = mBossJuneng;
		laser.mBossJunengCircle = mBossJunengCircle;
		laser.mLaserColor = mLaserColor;
		laser.onInit(raceData);
		laser.setSkeletonName(name);
		laser.mFireTime = mFireTime;
		laser.mCoolDownTime = mCoolDownTime;
		laser.mRandomSide = false;
		mthreeBoss = (ThreeBoss) laser.mBossAi;
		return laser;
	}

	@Override
	public boolean canStart() {
		return !isInProgress();
	}

	@Override
	public boolean isInProgress() {
		boolean use = false;
		for (int i = 0; i < mLasers.size(); i++) {
			if (mLasers.get(i).isInProgress()) {
				use = true;
			}
		}
		return use;
	}

	@Override
	public void onDestroy() {
		for (int i = 0; i < mLasers.size(); i++) {
			mLasers.get(i).onDestroy();
		}
		mLasers.clear();
	}

	@Override
	public void onInit(RaceData pRaceData) {
		mLasers = new ArrayList<BossSkill_Laser>();
		mBossJuneng = "boss_queen_juneng";
		mBossJunengCircle = "boss_queen_juneng_circle";
		mRandomSide = false;
		// A non-empty mSkillBoneNames must hold at least two entries.
		if (mSkillBoneNames.size() != 0) {
			mLasers.add(addLaser(pRaceData, mSkillBoneNames.get(0)));
			mLasers.add(addLaser(pRaceData, mSkillBoneNames.get(1)));
		} else {
			mLasers.add(addLaser(pRaceData, SKELETON_NAME_LEFT));
			mLasers.add(addLaser(pRaceData, SKELETON_NAME_RIGHT));
		}
	}

	@Override
	public void onReset() {
		for (int i = 0; i < mLasers.size(); i++) {
			mLasers.get(i).onReset();
		}
	}

	@Override
	public void onUpdate(long pElapsedTime) {
		// 拿到最新的左右骨骼位置
		for (int i = 0; i < mLasers.size(); i++) {
			// Bands are refreshed before each child update because the bones move, while a child
			// sets them only when its bone is chosen.
			mLasers.get(i).setCollisionLeftRight();
			mLasers.get(i).onUpdate(pElapsedTime);
		}
	}

	@Override
	public void use() {
		mthreeBoss.mCurrentAnimStates = ThreeBoss.EAnimStats.ESHENGBO;
		for (int i = 0; i < mLasers.size(); i++) {
			mLasers.get(i).use();
		}
	}
}
