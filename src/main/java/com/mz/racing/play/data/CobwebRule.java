/*
 * Fixes the rule's item number at 42; everything else comes from AiRule.
 */
package com.mz.racing.play.data;

/**
 * Npc使用蛛网的规则
 */
public class CobwebRule extends AiRule {
	public CobwebRule(AiRuleSet owner) {
		super(owner);
	}

	@Override
	public int getItemId() {
		return 42;
	}
}
