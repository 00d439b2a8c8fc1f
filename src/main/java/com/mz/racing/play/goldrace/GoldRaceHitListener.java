/*
 * Sends each hit event to applyDamage on the owner cast to GoldRaceAiBase, passing the first
 * parameter as the entity and the second as the damage.
 */
package com.mz.racing.play.goldrace;

import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.event.TriggerListener;

class GoldRaceHitListener extends TriggerListener {

    GoldRaceHitListener(GoldRaceAiBase base, Object owner) {
		super(owner);
		this.base = base;
	}

	final GoldRaceAiBase base;
    
    @Override
    public void onTriggered(Object param, float param2) {
        ((GoldRaceAiBase)mOwner).applyDamage((Entity)param,param2);
    }
}
