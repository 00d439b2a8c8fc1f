package com.mz.racing.play.ai.rule;

import com.common.util.math.RandomUtil;
import com.mz.racing.play.normalrace.NormalRace;

import java.util.ArrayList;

/**
 * 一辆车的规则槽：每帧检查其规则，满足条件时按触发率执行
 */
public class RuleSlot
{
	private ArrayList<Rule> rules = new ArrayList<>(4);

	public RuleSlot(NormalRace race)
	{
	}

	/**
	 * A null rule (a node whose settings built none) is ignored.
	 */
	public void setRule(Rule rule)
	{
		if (rule != null)
		{
			rules.add(rule);
		}
	}

	public void update(long elapsedMs)
	{
		for (int i = 0; i < rules.size(); ++i)
		{
			Rule rule = rules.get(i);
			// The active rate is a percentage: 100 runs the rule every time its condition is met.
			if (rule.check(elapsedMs) && RandomUtil.random.nextInt(100) < rule.getActiveRate())
			{
				rule.execute(elapsedMs);
			}
		}
	}
}
