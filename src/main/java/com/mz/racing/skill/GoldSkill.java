/*
 * Reports the gold bonus share of 0.1 as this skill's value, whatever the race or level.
 */
package com.mz.racing.skill;

import com.mz.racing.play.Race;

/* 金币加成 */

public class GoldSkill extends BaseSkill {
	/** 金币加成比例 */
	private static final float GOLD_ADD = 0.1f;

	@Override
	public float getValue(Race race, int level) {
		return GOLD_ADD;
	}
}
