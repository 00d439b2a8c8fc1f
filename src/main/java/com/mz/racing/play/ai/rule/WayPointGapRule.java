/*
 * Condition met when the rival's way point progress, laps times point count plus next index, leads
 * the own car's by at least the threshold, whatever their zoneState. Components are looked up
 * once.
 */
package com.mz.racing.play.ai.rule;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.Entity;
import com.mz.racing.play.components.ComWayPoint;
import com.mz.racing.play.components.ScoreComponent;

public class WayPointGapRule
		implements RuleCondition
{
	Entity ownCar;
	private ScoreComponent ownScore;
	private ScoreComponent rivalScore;
	private ComWayPoint ownWayPoint;
	private ComWayPoint rivalWayPoint;
	private int threshold;//门槛

	public WayPointGapRule(int threshold, Entity carA, Entity carB)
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
		// both progress values use the own car's way point count
		int pointCount = this.ownWayPoint.getPointCount();
		// Example: with 20 points, rival at lap 2 next 0 gives 40 and own at lap 1 next 15 gives
		// 35; the gap of 5 meets a threshold of 5.
		int rivalIndex = this.rivalWayPoint.getLapCount() * pointCount + this.rivalWayPoint.getNextIndex();
		int ownIndex = pointCount * this.ownWayPoint.getLapCount() + this.ownWayPoint.getNextIndex();
		// When the own car is ahead the difference is negative, so a positive threshold is not
		// met.
		return  rivalIndex - ownIndex >= this.threshold;
	}
}
