/*
 * Buff that holds a max-speed value from OriginMaxSpeedData for other code to read through
 * getMaxSpeed. Attaching and detaching change nothing on the entity, and isFinished always returns
 * false.
 */
package com.mz.racing.play.buff;

import com.mz.jpctl.entity.Entity;
import com.mz.racing.play.buff.IComBuff.EBuffType;

public class OriginMaxSpeedBuff extends AbstractBuff {
    protected OriginMaxSpeedBuff(OriginMaxSpeedData speedData) {
        super(speedData);
    }

    public static EBuffType buffType() {
        return EBuffType.EORIGINMAXSPEED;
    }

    static IBuff create(BuffData buffData) {
        // The cast is reached only after the type matches EORIGINMAXSPEED. Any other type yields
        // null, so a caller can try each factory in turn.
        return buffType() == buffData.getType() ? new OriginMaxSpeedBuff((OriginMaxSpeedData)buffData) : null;
    }

    @Override
    protected void onAttach(Entity car) {
    }

    @Override
    public EBuffType getType() {
        return EBuffType.EORIGINMAXSPEED;
    }

    @Override
    protected void onDetach(Entity car) {
    }

    @Override
    public void onOverlap(BuffData newBuff) {
    }

    public float getMaxSpeed() {
        return ((OriginMaxSpeedData)data).getMaxSpeed();
    }

    @Override
    public boolean isFinished() {
        return false;
    }
}
