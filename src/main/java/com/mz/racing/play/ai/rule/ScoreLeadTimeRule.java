/*
 * Condition met once the own car's zoneState has stayed above the rival's for longer than the
 * given duration. Time adds up over the calls to isMet and restarts at zero as soon as the lead is
 * lost.
 */
package com.mz.racing.play.ai.rule;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.Entity;
import com.mz.racing.play.components.ScoreComponent;

public class ScoreLeadTimeRule implements RuleCondition
{
	private ScoreComponent ownScore;
	private ScoreComponent rivalScore;

	private long duration;
	private long elapsed;

	/**
	 * @param elapsedMs 持续时间
	 * @param own 发动技能者
	 * @param rival 目标
	 */
	public ScoreLeadTimeRule(long elapsedMs, Entity own, Entity rival)
	{
		this.ownScore = (ScoreComponent)own.getComponent(Component.ComponentType.SCORE);
		this.rivalScore = (ScoreComponent)rival.getComponent(Component.ComponentType.SCORE);

		this.duration = elapsedMs;
	}

	@Override
	public void bind(Rule instance)
	{
	}

	@Override
	public boolean isMet(long elapsed)
	{
		if (ownScore.zoneState > rivalScore.zoneState)
		{
			// Only calls that reach isMet add time, so checks skipped by Rule's interval or
			// cool-down are not counted. Example: duration 1000 at 16 ms a call passes on call 63,
			// at 1008 ms.
			this.elapsed += elapsed;
			// The total is not cleared once met, so the result stays true while the lead lasts.
			if (this.elapsed > duration)
			{
				return true;
			}
		}
		else
		{
			this.elapsed = 0;
		}
		return false;
	}
}
