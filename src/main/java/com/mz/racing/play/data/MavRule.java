/*
 * Gives item id 22 as this rule's item, which Node2.getType reports as the node's type.
 */
package com.mz.racing.play.data;

/**
 * Npc使用微型飞行器的规则
 */
public class MavRule extends AiRule {
	/** 不限数量 */
	private boolean unlimit;

	public MavRule(AiRuleSet owner) {
		super(owner);
	}

	@Override
	public int getItemId() {
		return 22;
	}

	public void setUnlimit(boolean unlimit) {
		this.unlimit = unlimit;
	}
}
