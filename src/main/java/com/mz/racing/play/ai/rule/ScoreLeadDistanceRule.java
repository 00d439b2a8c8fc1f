/*
 * Condition met when the own car's zoneState is above the rival's and the rival's way point
 * progress, laps times point count plus next index, leads the own car's by at least the threshold.
 * Components are looked up once.
 */
package com.mz.racing.play.ai.rule;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.Entity;
import com.mz.racing.play.components.ComWayPoint;
import com.mz.racing.play.components.ScoreComponent;

public class ScoreLeadDistanceRule
		implements RuleCondition
{
	Entity ownCar;
	private ScoreComponent ownScore;
	private ScoreComponent rivalScore;
	private ComWayPoint ownWayPoint;
	private ComWayPoint rivalWayPoint;
	private int threshold;//门槛

	public ScoreLeadDistanceRule(int threshold, Entity carA, Entity carB)
	{
		this.ownScore = (ScoreComponent)carA.getComponent(Component.ComponentType.SCORE);
		this.rivalScore = (ScoreComponent)carB.getComponent(Component.ComponentType.SCORE);
		this.ownWayPoint = (ComWayPoint)carA.getComponent(Component.ComponentType.WAYPOINT);
		this.rivalWayPoint = (ComWayPoint)carB.getComponent(Component.ComponentType.WAYPOINT);
		this.ownCar = carA;
		this.threshold = threshold;
	}

	@Override
	public void bind(Rule r)
	{
	}

	@Override
	public boolean isMet(long elapsedMs)
	{
		boolean result = false;
		// When the zoneState test fails, the result is false without comparing progress.
		if (ownScore.zoneState > rivalScore.zoneState)
		{
			// both progress values use the own car's way point count
			int pointCount = this.ownWayPoint.getPointCount();
			// Example: with 20 points, rival at lap 1 next 5 gives 25 and own at lap 1 next 2
			// gives 22; the gap of 3 meets a threshold of 3.
			int rivalIndex = this.rivalWayPoint.getLapCount() * pointCount + this.rivalWayPoint.getNextIndex();
			int ownIndex = pointCount * this.ownWayPoint.getLapCount() + this.ownWayPoint.getNextIndex();
			if (rivalIndex - ownIndex >= this.threshold)
			{
				result = true;
			}
		}
		return result;
	}
}
