/*
 * On enhance, adds the level's configured value to the player car's max speed. For example, level
 * 2 with values [5.0, 10.0] turns 100 into 110. Nothing happens for level 0, a null entry or a
 * missing move component, and repeated calls keep adding.
 */
package com.mz.racing.play.character.attribute;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.racing.play.Race;
import com.mz.racing.view2d.init2d.MotionEntry;

public class MaxSpeedEnhance extends CharacterAttri {

    @Override
    public void onEnhance(MotionEntry entry, Race race, int level) {
        super.onEnhance(entry, race, level);
        if(level == 0) {
            return;
        }
        if(entry == null) {
            return;
        }
        float add = (Float)entry.getValues().get(level - 1);
        MoveComponent mc = (MoveComponent)race.getRaceData().playerCar
                .getComponent(Component.ComponentType.MOVE);
        if(mc != null) {
            mc.setMaxSpeed(add + mc.getMaxSpeed());
        }
    }

    @Override
    public void onSkillUse(MotionEntry entry, Race race, int level) {
        super.onSkillUse(entry, race, level);
    }

}
