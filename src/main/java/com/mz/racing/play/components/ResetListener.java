/*
 * Reset trigger that restores the gold carrier's hp by calling reset on mOwner, which the carrier
 * passes as itself.
 */
package com.mz.racing.play.components;

import com.mz.jpctl.event.TriggerListener;

class ResetListener extends TriggerListener {
    final GoldCarrierComponent owner;

    ResetListener(GoldCarrierComponent owner, Object mOwner) {
        super(mOwner);
        this.owner = owner;
    }

    @Override
    public void onTriggered(Object target) {
        ((GoldCarrierComponent) mOwner).reset();
    }
}
