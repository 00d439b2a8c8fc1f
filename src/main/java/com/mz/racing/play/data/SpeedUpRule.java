/*
 * Speed-up rule with item id 4; the behind-ranking threshold is stored in AiRule's score field.
 */
package com.mz.racing.play.data;

/**
 * Npc加速（使用加速器）的规则
 */
public class SpeedUpRule extends AiRule {
	public SpeedUpRule(AiRuleSet owner) {
		super(owner);
	}

	@Override
	public int getItemId() {
		return 4;
	}

	/** 落后名次门槛，作为getScore */
	public void setBehindRanking(int behindRanking) {
		this.score = behindRanking;
	}
}
