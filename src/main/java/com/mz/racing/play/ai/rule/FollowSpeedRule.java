/*
 * Updater that sets its own car's target speed to the target car's current speed, scaled by the
 * config's power factor when race data and a config exist. Both move components are looked up
 * once, in the constructor.
 */
package com.mz.racing.play.ai.rule;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.racing.play.data.Node2;

public class FollowSpeedRule implements RuleUpdater
{
	private MoveComponent selfMove;
	private MoveComponent targetMove;
	private Node2 raceData;

	public FollowSpeedRule(Node2 raceData, Entity self, Entity target)
	{
		this.raceData = raceData;
		selfMove = (MoveComponent)self.getComponent(Component.ComponentType.MOVE);
		targetMove = (MoveComponent)target.getComponent(Component.ComponentType.MOVE);
	}

	@Override
	public void update(long elapsed)
	{
		if (raceData != null && raceData.getConfig() != null)
		{
			// Example: target speed 50 with a power factor of 1.2 gives a target speed of 60.
			selfMove.setTargetSpeed(targetMove.getSpeed() * raceData.getConfig().getPowerFactor());
		}
		else
		{
			selfMove.setTargetSpeed(targetMove.getSpeed());
		}
	}
}
