package com.mz.racing.play.item;

import com.mz.jpctl.entity.Entity;
import com.mz.racing.play.Race;
import com.mz.racing.play.buff.AcceleratorData;
import com.mz.racing.play.buff.BuffData;

/**
 * Deceleration item implementation.
 * <p>
 * Functions:
 * - Apply a speed buff derived from the use power to the target for a duration
 */
public class DeceleratorItem extends AbstractItem {

    protected AcceleratorData decelBuff;

    protected float speedFactor;

    /**
     * Create a new deceleration item.
     *
     * @param holder holder entity using this item
     */
    public DeceleratorItem(Entity holder) {
        super(holder);
        this.itemType = EItemType.EDECELERATOR;
        // This is the debuff duration until setDuration replaces it.
        this.buffKey = 4000L;
    }

    @Override
    public long getBaseDelay() {
        return this.buffKey;
    }

    /**
     * Create the speed reduction debuff.
     *
     * @param removeAfter time until debuff expires
     * @return the buff to apply
     */
    @Override
    public BuffData createBuff(long removeAfter) {
        if (this.decelBuff == null) {
            // The factor is captured only on the first call. Later calls change startTime only, so
            // a later speedFactor never reaches the reused buff.
            this.decelBuff = new AcceleratorData(0, removeAfter, this.speedFactor);
        } else {
            this.decelBuff.startTime = removeAfter;
        }

        return this.decelBuff;
    }

    /*
     * Activate the decelerator.
     *
     * <p>Activation process:
     * <ol>
     *   <li>If use.car not set, set it to use.target</li>
     *   <li>Calculate speedFactor: use.power - 1.0f</li>
     *   <li>Call applyItem() with the use context</li>
     * </ol>
     *
     * <p>Buff creation via createBuff(duration):
     * <ol>
     *   <li>If decelBuff not yet created: create new AcceleratorData(0, duration, speedFactor)</li>
     *   <li>If decelBuff already created: just update startTime (reuse)</li>
     *   <li>Return the buff for application to target</li>
     * </ol>
     *
     * @param use activation context with target and power level
     * @param race race context
     */
    @Override
    public void activate(ItemUse use, Race race) {
        if (use.car == null) {
            // With no explicit victim the item acts on use.target.
            use.car = use.target;
        }

        // For example, a power of 0.6 gives −0.4 and a power of 1.0 gives 0.
        this.speedFactor = (use.power - 1.0F);

        super.applyItem(use);
    }

    /**
     * Keeps the given time as the debuff duration.
     *
     * @param duration the debuff duration
     */
    @Override
    public void setDuration(long duration) {
        super.setDuration(duration);

        this.buffKey = duration;
    }
}
