/*
 * Skill branch for one active skill type, holding its type, level cap, display name and its own
 * copy of the effect ids.
 */
package com.mz.racing.view2d.skill.talent;

import com.mz.racing.view2d.skill.Skill.ESkillType;

public class ActiveSkillBranch extends SkillBranch {
	public final ESkillType type;
	public final int idCount;
	public int maxLevel;
	public int[] ids;
	public String name;

	
	public ActiveSkillBranch(ESkillType t, int maxLev, int sids[], String name){
		this.type = t;
		this.idCount = sids.length;
		this.maxLevel = maxLev;
		this.ids = null;
		this.name = name;
		
		// The ids are copied one by one, so later writes to the caller's array leave ids
		// unchanged; sids must be non-null because its length sets idCount.
		this.ids = new int[idCount];
		for (int i = 0; i < sids.length; i++) {
			this.ids[i] = sids[i];
		}
	}
	
	@Override
	public String getName() {
		return name;
	}

}
