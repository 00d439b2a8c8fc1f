/*
 * Hit listener that triggers the carrier's onHit directly; the float form calls the superclass and
 * then the one-argument form, so the argument has no effect.
 */
package com.mz.racing.play.components;

import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.event.TriggerListener;

class HitListener extends TriggerListener {
    final GoldCarrierComponent owner;

    HitListener(GoldCarrierComponent owner, Object mOwner) {
        super(mOwner);
        this.owner = owner;
    }

    @Override
    public void onTriggered(Object target) {
        owner.onHit((Entity) target);
    }

    @Override
    public void onTriggered(Object target, float arg) {
        super.onTriggered(target, arg);
        onTriggered(target);
    }
}
