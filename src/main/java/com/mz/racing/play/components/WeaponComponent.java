/*
 * Holds an entity's active items and routes item uses to them. The array is created with five
 * slots when the component joins an entity, and addItem appends to it and grows it. useItem finds
 * the item matching a use and activates it, update advances every stored item, and destroy
 * deactivates and clears them. Outside its package and subclasses, instances come from create,
 * since the constructor is protected.
 */
package com.mz.racing.play.components;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.Entity;
import com.mz.racing.play.Race;
import com.mz.racing.play.character.skill.CharacterSkillSystem;
import com.mz.racing.play.item.ActiveItem;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.ItemUse;

public class WeaponComponent extends Component implements ItemOwner {
    protected ActiveItem[] items = null;
    protected int itemCount = 0;

    protected WeaponComponent() {

    }

    public static ComponentType weaponType() {
        return ComponentType.WEAPON;
    }

    public static WeaponComponent create() {
        return new WeaponComponent();
    }

    /**
     * Returns the first non-null item of that type, or null; items must exist, so
     * onAddedToGameEntity has to have run.
     */
    public ActiveItem findItem(EItemType type) {
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null && items[i].getType() == type) {
                return items[i];
            }
        }
        return null;
    }

    @Override
    public void update(long time) {
        // update item states;
        for (int i = 0; i < items.length; ++i) {
            if (items[i] != null) {
                items[i].update(time);
                itemCount = 0;
            }

        }
    }

    @Override
    public void useItem(ItemUse use, Race race) {
        ActiveItem item = findItem(use.resolveType());
        if (item != null) {
            item.activate(use, race);
            // Only uses aimed at the player notify the character skill system; target must not be
            // null when an item is found.
            if (use.target.isPlayer()) {
                CharacterSkillSystem.getInstance().onUseItem(item.getType());
            }
        }
    }

    public boolean addItem(ActiveItem activeItem) {
        itemCount++;
        // Growth example: with 5 slots, the sixth add makes itemCount 6, copies into 10 slots and
        // stores at index 5.
        if (itemCount > items.length) {
            // double the capacity;
            ActiveItem[] newBuff = new ActiveItem[items.length * 2];
            for (int i = 0; i < items.length; i++) {
                newBuff[i] = items[i];
            }
            items = newBuff;
        }
        items[itemCount - 1] = activeItem;
        activeItem.release();
        return true;
    }

    @Override
    public void destroy() {
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null) {
                items[i].deactivate();
                items[i] = null;
            }
        }
    }

    @Override
    public ComponentType getType() {
        return weaponType();
    }

    @Override
    public void onAddedToGameEntity(Entity entity) {
        super.onAddedToGameEntity(entity);
        items = new ActiveItem[5];
    }

}
