package com.mz.racing.play.bossfight;

import com.mz.racing.play.RaceData;
import com.threed.jpct.SimpleVector;

class BossSkill_BreakGround$ExplosiveBreakGround extends BossSkill_Explosive {

	private static final long serialVersionUID = 1L;

	//所属的裂地技能
	final BossSkill_BreakGround mOwner;

	BossSkill_BreakGround$ExplosiveBreakGround(BossSkill_BreakGround owner) {
		mOwner = owner;
	}

	@Override
	protected void init() {
		LAUNCHER_NAMES[0] = "light_jt";
	}

	@Override
	public void onInit(RaceData data) {
		// These are set before super.onInit so they are in place when it runs.
		NUM_MISSILES = 2;
		NUM_LAUNCHERS = 1;
		//不需要瞄准时间
		TARGET_TIME = 0;
		//不需要冷却时间
		mCoolDownTime = 0;
		super.onInit(data);
	}
	
	@Override
	protected SimpleVector setTargetPos(boolean startLeft, long time) {
		
		mTarget.b(false);
		mTarget.A();
		// Returns the owner's own vector, not a copy; startLeft and time are ignored.
		mTarget.a(mOwner.mBombPosVector);
		
		return mOwner.mBombPosVector;
	}
}
