/*
 * One hook with no arguments; each implementation supplies its effect in onExecute.
 */
package com.mz.racing.play.ai.rule;

/**
 * 规则执行后的附加动作
 */
public interface RuleAction
{
	void onExecute();
}
