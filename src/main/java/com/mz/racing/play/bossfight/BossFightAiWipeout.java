package com.mz.racing.play.bossfight;

import com.mz.jpctl.entity.Entity;
import com.mz.racing.play.Race;
import com.mz.racing.play.ai.NpcShowAnimation;

/**
 * A civilian hit in the boss fight is thrown up and spun, and is gone when it would land.
 */
public class BossFightAiWipeout extends NpcShowAnimation {

	public BossFightAiWipeout(Race race, Entity civilian) {
		super(race, civilian);
		FLY_TIME = 500L;
	}

	@Override
	protected void drop(long elapsed) {
		if (mObj3D != null) {
			mObj3D.b(false);
		}
		STATUS = NONE;
	}
}
