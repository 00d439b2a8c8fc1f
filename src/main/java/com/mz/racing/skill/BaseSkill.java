package com.mz.racing.skill;

import com.mz.racing.play.Race;

/**
 * A star car's special effect. level is the player's level; a skill overrides only what it
 * offers: a switch (isActive), a value (getValue) or an action (apply).
 */
public abstract class BaseSkill {

	public boolean isActive(Race race, int level) {
		return false;
	}

	public float getValue(Race race, int level) {
		return 0;
	}

	public void apply(Race race, int level) {
	}
}
