package com.mz.racing.view2d.skill.talent;

/**
 * 导弹技能C: the missile branch C of the skill tree, known by its name.
 *
 */
public class EmissileSkillC extends SkillBranch {

	@Override
	public String getName() {
		return "导弹技能C";
	}
}
