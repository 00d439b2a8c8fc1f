/*
 * Reset listener that ignores its argument and calls reset() on its owner, cast to GoldRaceAiBase.
 */
package com.mz.racing.play.goldrace;

import com.mz.jpctl.event.TriggerListener;

class GoldRaceBaseResetTrigger extends TriggerListener {
    final GoldRaceAiBase ai;

    GoldRaceBaseResetTrigger(GoldRaceAiBase ai, Object owner) {
        super(owner);
        this.ai = ai;
    }

    @Override
    public void onTriggered(Object args) {
        ((GoldRaceAiBase)mOwner).reset();
    }
}
