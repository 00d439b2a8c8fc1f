/*
 * Condition met when the car's score zoneState is strictly below the threshold; the score
 * component is looked up once.
 */
package com.mz.racing.play.ai.rule;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.Entity;
import com.mz.racing.play.components.ScoreComponent;

public class ScoreBelowRule implements RuleCondition
{
	private ScoreComponent score;
	private int threshold;//门槛
	Entity car;

	public ScoreBelowRule(int threshold, Entity carA)
	{
		this.score = (ScoreComponent)carA.getComponent(Component.ComponentType.SCORE);
		this.threshold = threshold;
		this.car = carA;
	}

	@Override
	public void bind(Rule r)
	{
	}

	@Override
	public boolean isMet(long elapsedMs)
	{
		// Equal to the threshold counts as not met.
		return score.zoneState < threshold;
	}
}
