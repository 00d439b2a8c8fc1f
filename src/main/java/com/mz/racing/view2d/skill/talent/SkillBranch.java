package com.mz.racing.view2d.skill.talent;

import java.util.ArrayList;

/**
 * 技能树的每个分支
 *
 */
public abstract class SkillBranch {
	//各节点
	/**各分支上的技能点*/
	public ArrayList<SkillNode> nodes;



	/**分支名称*/
	public abstract String getName();
}
