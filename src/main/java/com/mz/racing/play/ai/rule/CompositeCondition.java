/*
 * Bind passes the rule to every child condition, and isMet checks the children in order, returning
 * false at the first child that is not met.
 */
package com.mz.racing.play.ai.rule;

import java.util.ArrayList;

/**
 * 组合条件：所有子条件都满足时才满足，按加入顺序检查
 */
public class CompositeCondition implements RuleCondition
{
	private ArrayList<RuleCondition> conditions = new ArrayList<>(4);

	public void add(RuleCondition condition)
	{
		conditions.add(condition);
	}

	@Override
	public void bind(Rule r)
	{
		for (int i = 0; i < conditions.size(); ++i)
		{
			conditions.get(i).bind(r);
		}
	}

	@Override
	public boolean isMet(long elapsedMs)
	{
		for (int i = 0; i < conditions.size(); ++i)
		{
			if (!conditions.get(i).isMet(elapsedMs))
				return false;
		}
		// With no children added, the composite counts as met.
		return true;
	}
}
