/*
 * Freezes an entity's movement while the buff is attached. On detach, movement resumes at half the
 * speed the entity had when it was frozen.
 */
package com.mz.racing.play.buff;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.racing.play.buff.IComBuff.EBuffType;

public class StagnationBuff extends AbstractBuff {
    private float savedSpeed = 0.0f;

    protected StagnationBuff(BuffData buffData) {
        super(buffData);
    }

    public static EBuffType buffType() {
        return EBuffType.ESTAGNATION;
    }

    static IBuff create(BuffData buffData) {
        return buffData.getType() == buffType() ? new StagnationBuff(buffData) : null;
    }

    @Override
    public void onAttach(Entity entity) {
        MoveComponent moveComp = (MoveComponent)entity.getComponent(Component.ComponentType.MOVE);
        // The speed is stored at attach time because nothing else keeps it while movement is
        // disabled. For example, speed 40 at attach gives 20 after detach.
        savedSpeed = moveComp.getSpeed() * 0.5f;
        moveComp.setMovementEnabled(false);
    }

    @Override
    public EBuffType getType() {
        return buffType();
    }

    @Override
    public void onDetach(Entity entity) {
        MoveComponent moveComp = (MoveComponent)entity.getComponent(Component.ComponentType.MOVE);
        moveComp.setSpeed(savedSpeed);
        moveComp.setMovementEnabled(true);
    }

    @Override
    public void onOverlap(BuffData newBuff) {
    }

    @Override
    public boolean isFinished() {
        // Returns true in every case.
        return true;
    }
}
