package com.mz.racing.play.item;

import com.mz.jpctl.entity.Entity;
import com.mz.racing.play.buff.BuffData;
import com.mz.racing.play.buff.GearData;

/**
 * Gear item implementation.
 * <p>
 * Functions:
 * - Apply a gear buff (value 0.1) to the user
 */
public class GearItem extends InstantItem {

    /**
     * Create a new gear item.
     *
     * @param holder entity holding/using this item
     */
    public GearItem(Entity holder) {
        super(holder);

        this.itemType = EItemType.EGEAR;
        this.buffKey = -1L;
    }

    @Override
    protected BuffData createBuff(long removeAfter) {
        // A new GearData is made on every call, so no buff state is shared between uses.
        return new GearData(-1, removeAfter, 0.1F);
    }
}
