/*
 * Hard-alloy node that adds a long delay and a fixed owner reference; the branch's int delays
 * widen to long.
 */
package com.mz.racing.view2d.skill.talent;

/**
 * 高硬合金每个技能点
 *
 */
class HardAlloyNode extends SkillNode {
	/**持有者*/
	final HardAlloyBranch owner;
	/**延迟时间*/
	public long delay;
	HardAlloyNode(HardAlloyBranch owner){
		this.owner = owner;
		
	}
}
