/*
 * Update trigger whose target carries the elapsed time as a Long; the value is unboxed and handed
 * to the carrier's onUpdate.
 */
package com.mz.racing.play.components;

import com.mz.jpctl.event.TriggerListener;

class UpdateListener extends TriggerListener {
    final GoldCarrierComponent owner;

    UpdateListener(GoldCarrierComponent owner, Object mOwner) {
        super(mOwner);
        this.owner = owner;
    }

    @Override
    public void onTriggered(Object target) {
        owner.onUpdate((Long) target);
    }
}
