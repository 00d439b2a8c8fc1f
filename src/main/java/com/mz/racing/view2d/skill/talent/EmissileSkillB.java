package com.mz.racing.view2d.skill.talent;

/**
 * 导弹技能B: the missile branch B of the skill tree, known by its name.
 *
 */
public class EmissileSkillB extends SkillBranch {

	@Override
	public String getName() {
		return "导弹技能B";
	}
}
