/*
 * Buff data that carries a max speed. A value above 0 marks the data positive, and 0 or below
 * marks it negative. Priority is fixed at 2.
 */
package com.mz.racing.play.buff;

import com.mz.racing.play.buff.IComBuff.EBuffType;

public class OriginMaxSpeedData extends BuffData {
    protected float maxSpeed;

    public OriginMaxSpeedData(int itemId, long startTime, float maxSpeed) {
        super(EBuffType.EORIGINMAXSPEED, itemId, startTime);
        this.maxSpeed = maxSpeed;

        positive = maxSpeed > 0;
        negative = !positive;
        priority = 2;
    }

    public float getMaxSpeed() {
        return maxSpeed;
    }
}
