/*
 * Conversation callback that ignores its argument and starts the race by calling start() on its
 * owner, cast to GoldRaceStartSystem.
 */
package com.mz.racing.play.goldrace;

import com.mz.jpctl.event.TriggerListener;

class GoldRaceStartTrigger extends TriggerListener {
    final GoldRaceStartSystem system;

    GoldRaceStartTrigger(GoldRaceStartSystem system, Object self) {
        super(self);
        this.system = system;
    }

    @Override
    public void onTriggered(Object args) {
        ((GoldRaceStartSystem)mOwner).start();
    }
}
