/*
 * Hit listener that passes the hitting object, cast to Entity, and the damage to onHit on its
 * owner, cast to GoldRaceAiBase2.
 */
package com.mz.racing.play.goldrace;

import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.event.TriggerListener;

class GoldRaceHitTrigger extends TriggerListener {
    final GoldRaceAiBase2 owner;

    GoldRaceHitTrigger(GoldRaceAiBase2 owner, Object self) {
        super(self);
        this.owner = owner;
    }

    @Override
    public void onTriggered(Object obj, float damage) {
        ((GoldRaceAiBase2)mOwner).onHit((Entity)obj, damage);
    }
}
