/*
 * Stagnation buff data whose second constructor argument is stored through BuffData's start-time
 * parameter. It reports negative and never positive, whatever the base fields hold.
 */
package com.mz.racing.play.buff;

import com.mz.racing.play.buff.IComBuff.EBuffType;

public class TimedBuff extends BuffData {
    public TimedBuff(int buffId, long duration) {
        super(EBuffType.ESTAGNATION, buffId, duration);
    }

    @Override
    public boolean isPositive() {
        return false;
    }

    @Override
    public boolean isNegative() {
        return true;
    }
}
