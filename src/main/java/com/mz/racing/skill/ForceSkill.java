/*
 * The skill is active when forced through setForced or when skillId is 6; applying it defers to
 * BaseSkill.
 */
package com.mz.racing.skill;

import com.mz.racing.play.Race;

public class ForceSkill extends BaseSkill {

	private boolean forced  = false;
	public void setForced(boolean b){
		this.forced = b;
	}
	@Override
	public boolean isActive(Race race,int skillId) {
		if(forced){
			return true;
		}
		if(skillId == 6){
			return true;
		}
		return false;
	}
	
	@Override
	public void apply(Race race, int skillId) {
		super.apply(race, skillId);
	}
}
