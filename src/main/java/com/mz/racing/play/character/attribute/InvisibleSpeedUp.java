/*
 * Skill attribute that may add an accelerator buff to the player car when the skill is used. The
 * chance is the level's configured value, and the buff lasts the base delay of the car's
 * accelerator item. No buff is added when the weapon holds no such item.
 */
package com.mz.racing.play.character.attribute;

import com.common.util.math.RandomUtil;
import com.mz.jpctl.entity.Component;
import com.mz.racing.play.Race;
import com.mz.racing.play.buff.AcceleratorData;
import com.mz.racing.play.components.BuffComponent;
import com.mz.racing.play.components.WeaponComponent;
import com.mz.racing.play.item.AcceleratorItem;
import com.mz.racing.play.item.ActiveItem;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.view2d.init2d.MotionEntry;

public class InvisibleSpeedUp extends CharacterAttri {

    private final int MAX_VALUE = 100;

    @Override
    public void onEnhance(MotionEntry entry, Race race, int level) {
        super.onEnhance(entry, race, level);
    }

    @Override
    public void onSkillUse(MotionEntry entry, Race race, int level) {
        super.onSkillUse(entry, race, level);
        if (level == 0) {
            return;
        }
        // The value for level n sits at index n - 1 and is truncated to an int. For example, level
        // 1 with values [15.0] gives rate 15, which is compared with RandomUtil.nextInt(99).
        int rate = ((Float) entry.getValues().get(level - 1)).intValue();
        if (RandomUtil.nextInt(MAX_VALUE - 1) < rate) {
            WeaponComponent weapon = (WeaponComponent) race.getRaceData().playerCar
                    .getComponent(Component.ComponentType.WEAPON);
            ActiveItem item = weapon.findItem(EItemType.EACCELERATOR);
            if (item != null) {
                long duration = ((AcceleratorItem) item).getBaseDelay();
                // A new data object is built on each passing roll and handed to the buff
                // component.
                AcceleratorData buff = new AcceleratorData(0, duration, 1f);
                BuffComponent bc = (BuffComponent) race.getRaceData().playerCar
                        .getComponent(Component.ComponentType.BUFF);
                bc.addBuff(buff);
            }
        }
    }
}
