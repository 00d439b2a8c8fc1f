/*
 * Adds nothing to AiRule except its fixed item number.
 */
package com.mz.racing.play.data;

/**
 * Npc变大的规则。没有对应的道具，编号为0。
 */
public class BigRule extends AiRule {
	public BigRule(AiRuleSet owner) {
		super(owner);
	}

	@Override
	public int getItemId() {
		return 0;
	}
}
