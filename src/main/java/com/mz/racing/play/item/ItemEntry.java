/*
 * One row of ItemManager's table, pairing an item type with its numeric id.
 */
package com.mz.racing.play.item;

class ItemEntry {
    public ItemEntry(EItemType t, int i) {
        this.type = t;
        this.id = i;
    }

    EItemType type;
    int id;
};
