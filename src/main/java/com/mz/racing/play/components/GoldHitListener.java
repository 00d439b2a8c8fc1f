/*
 * Hit listener for gold races that passes the hit entity, and the float argument as damage, to the
 * carrier's hp-based onHit.
 */
package com.mz.racing.play.components;

import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.event.TriggerListener;

class GoldHitListener extends TriggerListener {
    final GoldCarrierComponent owner;

    GoldHitListener(GoldCarrierComponent owner, Object mOwner) {
        super(mOwner);
        this.owner = owner;
    }

    @Override
    public void onTriggered(Object target, float arg) {
        super.onTriggered(target, arg);
        owner.onHit((Entity) target, arg);
    }
}
