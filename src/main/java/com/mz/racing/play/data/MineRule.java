/*
 * Gives item id 0, the same type Node2.getType reports for a node with no rule.
 */
package com.mz.racing.play.data;

/**
 * Npc在路点布雷的规则。没有对应的道具，编号为0。
 */
public class MineRule extends AiRule {
	public MineRule(AiRuleSet owner) {
		super(owner);
	}

	@Override
	public int getItemId() {
		return 0;
	}
}
