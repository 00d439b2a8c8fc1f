/*
 * Gives item id 21, which Node2.getType reports as the node's type.
 */
package com.mz.racing.play.data;

/**
 * Npc使用护盾的规则
 */
public class ShieldRule extends AiRule {
	public ShieldRule(AiRuleSet owner) {
		super(owner);
	}

	@Override
	public int getItemId() {
		return 21;
	}
}
