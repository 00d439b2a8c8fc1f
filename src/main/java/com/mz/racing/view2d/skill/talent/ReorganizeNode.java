/*
 * Reorganize node that adds a cooldown and a fixed reference to its owning branch.
 */
package com.mz.racing.view2d.skill.talent;

/**
 * 再组织技能分支的每个节点
 *
 */
class ReorganizeNode extends SkillNode {
	/**持有者*/
	final ReorganizeBranch owner;
	/**冷却时间*/
	public int cooldown;
	
	ReorganizeNode(ReorganizeBranch owner){
		this.owner = owner;		
	}
}
