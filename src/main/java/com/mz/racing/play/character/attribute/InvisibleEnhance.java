/*
 * On enhance, sets the duration of the player car's defense item, cast to InvisibleItem, to its
 * base delay plus the level's configured value scaled by 1000. Level 0 or a null entry does
 * nothing.
 */
package com.mz.racing.play.character.attribute;

import com.mz.jpctl.entity.Component;
import com.mz.racing.play.Race;
import com.mz.racing.play.components.WeaponComponent;
import com.mz.racing.play.item.ActiveItem;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.InvisibleItem;
import com.mz.racing.view2d.init2d.MotionEntry;

public class InvisibleEnhance extends CharacterAttri {

    @Override
    public void onEnhance(MotionEntry entry, Race race, int level) {
        super.onEnhance(entry, race, level);
        if(level == 0) {
            return;
        }
        if(entry == null) {
            return;
        }
        // The value is scaled by 1000 and then truncated, so 1.5 becomes 1500.
        long add = (long)((Float)entry.getValues().get(level - 1) * 1000);
        WeaponComponent weapon = (WeaponComponent)race.getRaceData().playerCar
                .getComponent(Component.ComponentType.WEAPON);
        ActiveItem item = weapon.findItem(EItemType.EDEFENSE);
        // Nothing happens without a defense item. Otherwise the duration is base delay plus bonus,
        // e.g. 3000 + 1500 = 4500.
        if(item != null) {
            // The duration is built from the base delay, not the current duration, so repeated
            // calls set the same value instead of stacking.
            long duration = ((InvisibleItem)item).getBaseDelay();
            ((InvisibleItem) item).setDuration(add + duration);
        }
    }

    @Override
    public void onSkillUse(MotionEntry entry, Race race, int level) {
        super.onSkillUse(entry, race, level);
    }
}
