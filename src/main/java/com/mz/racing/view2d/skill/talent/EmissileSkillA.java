package com.mz.racing.view2d.skill.talent;

/**
 * 导弹技能A: the missile branch A of the skill tree, known by its name.
 *
 */
public class EmissileSkillA extends SkillBranch {

	@Override
	public String getName() {
		return "导弹技能A";
	}
}
