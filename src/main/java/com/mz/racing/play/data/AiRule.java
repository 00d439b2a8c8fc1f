/*
 * Holds the settings shared by every npc rule, filled through setters; subclasses add only the
 * item number. Several getters are named for how the setting is used rather than for its field:
 * getCondition returns desc, getAction returns flag, getDistance returns waypoint, and
 * getItemParam returns attackInRange.
 */
package com.mz.racing.play.data;

/**
 * Npc规则的公共设定。每种规则对应一种道具，getItemId即该道具的编号（见ItemManager）。
 */
public abstract class AiRule {
	/** 两次尝试之间的冷却时间（毫秒） */
	protected long cooldown;
	/** 携带数量 */
	protected int carry;
	/** 只对前一名使用 */
	protected boolean attackInRange;
	/** 路点差 */
	protected int waypoint;
	/** 条件，如behindPlayer、aheadPlayer */
	protected String desc;
	/** 动作，如useAcc、speedAsPlayer */
	protected String flag;
	/** 触发方式，0为按条件 */
	protected int triggerMode;
	/** 时间门槛（毫秒） */
	protected long leadTime;
	/** 名次门槛 */
	protected int score;
	/** 触发率（百分比） */
	protected int activeRate = 100;

	/**
	 * The owner is not stored.
	 */
	public AiRule(AiRuleSet owner) {
	}

	public abstract int getItemId();

	public void setCooldown(long cooldown) {
		this.cooldown = cooldown;
	}

	public void setCarry(int carry) {
		this.carry = carry;
	}

	public void setAttackInRange(boolean attackInRange) {
		this.attackInRange = attackInRange;
	}

	public void setWaypoint(int waypoint) {
		this.waypoint = waypoint;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public void setTriggerMode(int triggerMode) {
		this.triggerMode = triggerMode;
	}

	/**
	 * Stored in leadTime, which getLeadTime returns.
	 */
	public void setBehindTime(long behindTime) {
		this.leadTime = behindTime;
	}

	public long getCooldown() {
		return cooldown;
	}

	public String getCondition() {
		return desc;
	}

	public String getAction() {
		return flag;
	}

	public int getMode() {
		return triggerMode;
	}

	public int getDistance() {
		return waypoint;
	}

	public long getLeadTime() {
		return leadTime;
	}

	public int getScore() {
		return score;
	}

	public int getActiveRate() {
		return activeRate;
	}

	/** 是否只对前一名使用道具 */
	public boolean getItemParam() {
		return attackInRange;
	}
}
