/*
 * Buff that grants an extra speed value through getExtraSpeed, built from SpeedBoostBuff data.
 * When the buff is timed, update ramps the bonus linearly from speedBonus toward speedScale across
 * getStartTime().
 */
package com.mz.racing.play.buff;

import com.mz.jpctl.entity.Entity;
import com.mz.racing.play.buff.IComBuff.EBuffType;

public class ExtraSpeedBuff extends AbstractBuff {
    private float extraSpeed = 0.0f;
    private float speedRate = 0.0f;

    protected ExtraSpeedBuff(BuffData buffData) {
        super(buffData);

        extraSpeed = getData().speedBonus;

        // The 1000 here and the 0.001 in update cancel out. For example, bonus 10, scale 30 and
        // start time 2000 give (30 - 10) / 2000 * 1000 = 10. An update with dt 500 then adds 10 *
        // 500 * 0.001 = 5, so the bonus reaches 30 after 2000.
        if(timed)
            speedRate = (getData().speedScale - getData().speedBonus) / getData().getStartTime() * 1000;
    }

    public static EBuffType buffType() {
        return EBuffType.EEXTRA_SPEED;
    }

    static IBuff create(BuffData buffData) {
        return buffType() == buffData.getType() ? new ExtraSpeedBuff(buffData) : null;
    }

    @Override
    public void update(long dt) {
        super.update(dt);

        if(active) {
            if(timed) {
                // 加速
                extraSpeed += speedRate * dt * 0.001f;
            }
        }
    }

    @Override
    protected void onAttach(Entity entity) {

    }

    @Override
    public EBuffType getType() {
        return buffType();
    }

    @Override
    protected void onDetach(Entity entity) {

    }

    @Override
    public void onOverlap(BuffData newBuff) {
    }

    public float getExtraSpeed() {
        // Returns 0 while the buff is inactive, so callers need no active check of their own.
        return active ? extraSpeed : 0.0f;
    }

    @Override
    public boolean isFinished() {
        // The buff is finished when its data is negative, which for SpeedBoostBuff means
        // speedBonus is zero or below.
        return data.isNegative();
    }

    protected SpeedBoostBuff getData() {
        // Relies on the data passed in being a SpeedBoostBuff.
        return (SpeedBoostBuff)data;
    }
}
