/*
 * Describes one item: its type, key, name, description, icon and price. The type starts as
 * EItemType.ENONE and the other fields start as null.
 */
package com.mz.racing.view2d.init2d;

import com.mz.racing.play.item.EItemType;

public class ItemInfo {
    public EItemType type = EItemType.ENONE;
    public String key;
    public String description;
    public String icon;
    public String name;
    /**
     * The price is stored as a String, so callers must parse it before doing arithmetic with it.
     */
    public String price;

    public String getName() {
        return this.name;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getIcon() {
        return this.icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPrice() {
        return this.price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
