/*
 * Base for character skills. The constructor copies the current race's type from
 * CharacterSkillSystem and throws if it is null, so a skill can only be built once that race data
 * exists. Every hook does nothing by default.
 */
package com.mz.racing.play.character.skill;

import com.mz.jpctl.entity.Entity;
import com.mz.racing.play.Race;
import com.mz.racing.play.item.EItemType;

public class SkillBase {
	
	public SkillBase() {
		
		mType = CharacterSkillSystem.getInstance().getRace().getRaceData().env.type;
		
		if (mType == null)
			throw new RuntimeException(
					"Error: SkillBase nullPointerException");
	}
	
	public Race.RaceType mType;
	public void onInit() {}
	public void onClicked() {}
	public void onHitted(EItemType i, Entity atkMan) {}
	public void onHitOther(EItemType i, Entity beAtkMan) {}
	public void onUseItem(EItemType i) {}
	public void onReset() {}
	public void update(long vTime) {}
	public void specialByRaceType(long v) {}
	
}
