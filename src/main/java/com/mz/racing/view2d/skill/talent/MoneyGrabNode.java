package com.mz.racing.view2d.skill.talent;

/**
 * 抢钱专家其中的每个技能点
 *
 */
public class MoneyGrabNode extends SkillNode {
	/**几率*/
	public float chance;
	/**拾获收益*/
	public int reward;
}
