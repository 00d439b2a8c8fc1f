/*
 * Update listener that unboxes its argument as a Long of elapsed time and passes it to updateGold
 * on its owner, cast to GoldRaceAiBase2.
 */
package com.mz.racing.play.goldrace;

import com.mz.jpctl.event.TriggerListener;

class GoldRaceUpdateTrigger extends TriggerListener {

    final GoldRaceAiBase2 owner;

    GoldRaceUpdateTrigger(GoldRaceAiBase2 owner, Object self) {
        super(self);
        this.owner = owner;
    }

    @Override
    public void onTriggered(Object args) {
        ((GoldRaceAiBase2)mOwner).updateGold(((Long)args).longValue());
    }
}
