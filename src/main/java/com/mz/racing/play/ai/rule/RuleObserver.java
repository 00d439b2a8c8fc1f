/*
 * Listener interface whose onCheck receives a Rule.CheckState value.
 */
package com.mz.racing.play.ai.rule;

/**
 * 每次检查规则时得到检查结果
 */
public interface RuleObserver
{
	void onCheck(Rule.CheckState state);
}
