package com.mz.racing.view2d.skill.talent;

/**
 * 地雷技能: the mine branch of the skill tree, known by its name.
 *
 */
public class EmineSkill extends SkillBranch {

	@Override
	public String getName() {
		return "地雷技能";
	}
}
