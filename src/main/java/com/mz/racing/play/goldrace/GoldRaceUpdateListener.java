/*
 * Sends each update event to updateBigCar on the owner, unboxing the parameter as elapsed
 * milliseconds; any parameter that is not a Long fails the cast.
 */
package com.mz.racing.play.goldrace;

import com.mz.jpctl.event.TriggerListener;

class GoldRaceUpdateListener extends TriggerListener {

    GoldRaceUpdateListener(GoldRaceAiBase base, Object owner) {
		super(owner);
		this.base = base;
	}

	final GoldRaceAiBase base;
    
    @Override
    public void onTriggered(Object param) {
        long elapsedTime = (Long) param ;
        ((GoldRaceAiBase)mOwner).updateBigCar(elapsedTime);
    }
}
