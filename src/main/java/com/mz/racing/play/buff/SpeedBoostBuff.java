/*
 * Buff data of type EEXTRA_SPEED read by ExtraSpeedBuff. speedBonus is the starting extra speed
 * and speedScale is the target of the timed ramp.
 */
package com.mz.racing.play.buff;

import com.mz.racing.play.buff.IComBuff.EBuffType;

public class SpeedBoostBuff extends BuffData {
    public float speedScale = 0.0f;
    public float speedBonus;

    public SpeedBoostBuff(int itemId, long startTime, float speedInc, float speedScale) {
        super(EBuffType.EEXTRA_SPEED, itemId, startTime);
        this.speedBonus = speedInc;
        this.speedScale = speedScale;

        // A zero bonus counts as negative, which ExtraSpeedBuff reports as finished.
        positive = speedBonus>0.0f;
        negative = !positive;
        priority = 2;
    }
}
