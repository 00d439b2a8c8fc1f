/*
 * Keeps an entity's equipped item info together with an EquipState built from it and a
 * SkillComponent, and answers whether an item id may be used now.
 */
package com.mz.racing.play.components;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.racing.play.data.EquipItemInfo;
import com.mz.racing.play.item.EquipState;

public class EquipComponent extends Component {
    private EquipState equipItem;
    private EquipItemInfo itemInfo;
    
    public EquipState getEquipItem() {
        return equipItem;
    }

    public void equip(EquipItemInfo item, SkillComponent skillComp) {
        itemInfo = item;
        equipItem = new EquipState(item, skillComp);
    }
    
    /**
     * equip must run first, since both fields are read; an id is usable when it is enabled and
     * either stocked above zero or available in the EquipState.
     */
    public boolean canUse(int id) {
        return itemInfo.isEnabledById(id) && (itemInfo.getItemNum(id) > 0 ||  equipItem.isAvailable(id));
    }

    public EquipItemInfo getItemInfo() {
        return itemInfo;
    }
    
    @Override
    public ComponentType getType() {
        return ComponentType.ITEM;
    }
}
