/*
 * A skill node that keeps a link to the branch it belongs to, together with a delay value.
 */
package com.mz.racing.view2d.skill.talent;

/**
 * 炸药专家每个技能点
 *
 */
class ExplosiveExpertNode extends SkillNode {
	/**持有者*/
	final ExplosiveExpertBranch owner;
	/**延迟时间*/
	public int delay;

	ExplosiveExpertNode(ExplosiveExpertBranch owner){
		this.owner = owner;
	}
}
