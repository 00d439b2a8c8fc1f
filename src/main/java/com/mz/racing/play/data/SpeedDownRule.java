/*
 * Slow-down rule with item id 11; its setters write into AiRule's leadTime and activeRate fields.
 */
package com.mz.racing.play.data;

/**
 * Npc减速（使用减速器或跟随玩家速度）的规则
 */
public class SpeedDownRule extends AiRule {
	public SpeedDownRule(AiRuleSet owner) {
		super(owner);
	}

	@Override
	public int getItemId() {
		return 11;
	}

	/** 领先时间门槛（毫秒），作为getLeadTime */
	public void setAheadTime(int aheadTime) {
		this.leadTime = aheadTime;
	}

	public long getTimeThreshold() {
		return leadTime;
	}

	/** 触发比例，0.3为30% */
	public void setPercent(float percent) {
		// Rounds to a whole percent: 0.3 gives 30, and 0.125 gives 13.
		this.activeRate = Math.round(percent * 100);
	}
}
