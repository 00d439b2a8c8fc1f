package com.mz.racing.view2d.skill.talent;

/**
 * 加速技能C: the accelerator branch C of the skill tree, known by its name.
 *
 */
public class EaccelSkillC extends SkillBranch {

	@Override
	public String getName() {
		return "加速技能C";
	}
}
