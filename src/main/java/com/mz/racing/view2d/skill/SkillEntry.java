/*
 * Pairs a skill type with its branch id, for use by Skill.getSkillId.
 */
package com.mz.racing.view2d.skill;

import com.mz.racing.view2d.skill.Skill.ESkillType;

public class SkillEntry {

	public ESkillType type;
	//技能id
	public int id;
	
	public SkillEntry(ESkillType type, int id) {
		super();
		this.type = type;
		this.id = id;
	}
	
}
