/*
 * Fixes the rule's item number at 40; everything else comes from AiRule.
 */
package com.mz.racing.play.data;

/**
 * Npc使用弩箭的规则
 */
public class CrossbowRule extends AiRule {
	public CrossbowRule(AiRuleSet owner) {
		super(owner);
	}

	@Override
	public int getItemId() {
		return 40;
	}
}
