/*
 * Reset listener that ignores its argument and calls reset() on its owner, cast to
 * GoldRaceAiBase2.
 */
package com.mz.racing.play.goldrace;

import com.mz.jpctl.event.TriggerListener;

class GoldRaceResetTrigger extends TriggerListener {
    final GoldRaceAiBase2 owner;

    GoldRaceResetTrigger(GoldRaceAiBase2 owner, Object self) {
        super(self);
        this.owner = owner;
    }

    @Override
    public void onTriggered(Object args) {
        ((GoldRaceAiBase2)mOwner).reset();
    }
}
