/*
 * Fields shared by the nodes of every branch; each starts at zero or null until a builder sets it.
 */
package com.mz.racing.view2d.skill.talent;

public class SkillNode {
	/**传入节点的索引*/
	public int index;
	/**传入本节点的技能点花费*/
	public int cost;

	/**本节点的状态值*/
	public int flag;
	
	public String description;
	
	public int amount;
}
