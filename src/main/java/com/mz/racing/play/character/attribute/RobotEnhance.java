/*
 * On enhance, raises the attack delay of the player car's micro air vehicle item by the level's
 * configured value scaled by 1000. Level 0, a null entry or a missing item leaves everything
 * unchanged.
 */
package com.mz.racing.play.character.attribute;

import com.mz.jpctl.entity.Component;
import com.mz.racing.play.Race;
import com.mz.racing.play.components.WeaponComponent;
import com.mz.racing.play.item.ActiveItem;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.MicroAirVehicleItem;
import com.mz.racing.view2d.init2d.MotionEntry;

public class RobotEnhance extends CharacterAttri {

    @Override
    public void onEnhance(MotionEntry entry, Race race, int level) {
        super.onEnhance(entry, race, level);
        if (level == 0) {
            return;
        }
        if (entry == null) {
            return;
        }
        // The value is scaled by 1000 and then truncated. For example, 0.5 becomes 500, turning a
        // delay of 2000 into 2500.
        long add = (long) ((Float) entry.getValues().get(level - 1) * 1000);
        WeaponComponent weapon = (WeaponComponent) race.getRaceData().playerCar
                .getComponent(Component.ComponentType.WEAPON);
        ActiveItem item = weapon.findItem(EItemType.EMICRO_AIR_VEHICLE);
        if (item == null) {
            return;
        }
        if (item != null) {
            // Reads the current delay, so each call adds on top of earlier ones.
            long duration = ((MicroAirVehicleItem) item).getAttackDelay();
            ((MicroAirVehicleItem) item).setAttackDelay(add + duration);
        }
    }

    @Override
    public void onSkillUse(MotionEntry entry, Race race, int level) {
        super.onSkillUse(entry, race, level);
    }
}
