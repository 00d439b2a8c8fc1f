/*
 * Grants the DOUBLE_ARROW effect at setup and again on each reset, since the system's reset clears
 * all effects before calling onReset.
 */
package com.mz.racing.play.character.skill;

public class RoseSkill_2 extends SkillBase {

	public RoseSkill_2() {
		
	}
	
	@Override
	public void onInit() {
		CharacterSkillSystem.getInstance().addEffect(CharacterSkillSystem.SkillEffect.DOUBLE_ARROW);
	}
	
	@Override
	public void onReset() {
		CharacterSkillSystem.getInstance().addEffect(CharacterSkillSystem.SkillEffect.DOUBLE_ARROW);
	}
}
