package com.mz.racing.skill;

import com.mz.racing.play.Race;

/* 不受二次攻击: for a while after a hit the player cannot be attacked again */

public class NotReattackedSkill extends BaseSkill {
	/** 免疫时间 */
	private static final long PROTECT_TIME = 3000;

	/** Set by apply; CarSpecialSystem adds the frame time to elapsed while it is set. */
	public static boolean active = false;
	public static long elapsed = 0;

	@Override
	public boolean isActive(Race race, int level) {
		if (active && elapsed >= PROTECT_TIME) {
			active = false;
		}
		return active;
	}

	@Override
	public void apply(Race race, int level) {
		active = true;
		elapsed = 0;
	}
}
