/*
 * A condition receives its rule through bind, and isMet tests it against elapsed milliseconds.
 */
package com.mz.racing.play.ai.rule;

/**
 * 规则的条件部分
 */
public interface RuleCondition
{
	void bind(Rule r);

	boolean isMet(long elapsedMs);
}
