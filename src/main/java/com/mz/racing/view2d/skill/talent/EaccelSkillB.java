package com.mz.racing.view2d.skill.talent;

/**
 * 加速技能B: the accelerator branch B of the skill tree, known by its name.
 *
 */
public class EaccelSkillB extends SkillBranch {

	@Override
	public String getName() {
		return "加速技能B";
	}
}
