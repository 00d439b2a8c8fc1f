/*
 * Interface with one update method that takes the elapsed time as a long.
 */
package com.mz.racing.play.ai.rule;

/**
 * 规则的执行部分
 */
public interface RuleUpdater
{
	void update(long elapsed);
}
