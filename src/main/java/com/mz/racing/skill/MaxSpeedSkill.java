package com.mz.racing.skill;

import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.racing.play.Race;

/* 最大速度增加: after a hit the player's top speed is raised above the car's own */

public class MaxSpeedSkill extends BaseSkill {
	private static final float MAX_SPEED_ADD = 0.1f;

	/**
	 * Counted from the car's base top speed, so repeated hits do not add up.
	 */
	@Override
	public void apply(Race race, int level) {
		MoveComponent move = (MoveComponent) race.getRaceData().playerCar.getComponent(ComponentType.MOVE);
		move.setMaxSpeed(move.getBaseMaxSpeed() * (1 + MAX_SPEED_ADD));
	}
}
