package com.mz.racing.skill;

import com.mz.racing.play.Race;

/* 冷却时间减半: the share of an item's cooldown that is taken off */

public class CooldownSkill extends BaseSkill {

	@Override
	public float getValue(Race race, int level) {
		return 0.5f;
	}
}
