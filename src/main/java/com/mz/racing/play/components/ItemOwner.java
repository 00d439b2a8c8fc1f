/*
 * Contract for holders of usable items: a per-frame update, applying an ItemUse within a Race, and
 * teardown.
 */
package com.mz.racing.play.components;

import com.mz.racing.play.Race;
import com.mz.racing.play.item.ItemUse;

public interface ItemOwner {
    void update(long time);

    void useItem(ItemUse itemUse, Race race);

    void destroy();
}
