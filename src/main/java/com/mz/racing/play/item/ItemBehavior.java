package com.mz.racing.play.item;

import com.mz.racing.play.Race;

/**
 * Interface for item behavior logic - defines how items update, activate, deactivate.
 */
public abstract interface ItemBehavior {
    /**
     * elapsedTime is the time since the previous update, in milliseconds.
     */
    abstract void update(long elapsedTime);

    abstract void activate(ItemUse use, Race race);

    abstract void deactivate();
}
