package com.mz.racing.skill;

import com.mz.racing.play.Race;

/* 负面减时减半: the share of a negative effect's time that is taken off */

public class NegativeTimeSkill extends BaseSkill {

	@Override
	public float getValue(Race race, int level) {
		return 0.5f;
	}
}
