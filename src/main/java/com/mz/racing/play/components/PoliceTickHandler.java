/*
 * Police update listener that only unboxes the frame time from its Long payload and does nothing
 * further.
 */
package com.mz.racing.play.components;

import com.mz.jpctl.event.TriggerListener;

/**
 * The police tick handler.
 * 
 */
class PoliceTickHandler extends TriggerListener {
	final PoliceComponent owner;

	PoliceTickHandler(PoliceComponent component, Object attachedTo) {
		super(attachedTo);
		this.owner = component;
	}

	@Override
	public void onTriggered(Object data) {
		long timer = (Long) data;
	}
}
