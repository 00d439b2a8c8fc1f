/*
 * Base class for character skill attributes. Both hooks do nothing here, and subclasses override
 * onEnhance, onSkillUse or both.
 */
package com.mz.racing.play.character.attribute;

import com.mz.racing.play.Race;
import com.mz.racing.view2d.init2d.MotionEntry;

public class CharacterAttri {
    
    public CharacterAttri() {
    }
    
    /** 
     * 觉醒时触发。
     */
    public void onEnhance(MotionEntry entry, Race race, int level) {}
    
    /** 
     * 技能释放时触发。
     */
    public void onSkillUse(MotionEntry entry, Race race, int level) {}
}
