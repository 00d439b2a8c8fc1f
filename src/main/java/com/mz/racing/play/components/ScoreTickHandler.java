/*
 * On each update, unboxes the frame milliseconds, counts the owner's streak timer down by them,
 * and then refreshes its finish-zone and penalty state.
 */
package com.mz.racing.play.components;

import com.mz.jpctl.event.TriggerListener;

/**
 * The score tick handler.
 * 
 */
class ScoreTickHandler extends TriggerListener {
	final ScoreComponent owner;

	ScoreTickHandler(ScoreComponent component, Object attachedTo) {
		super(attachedTo);
		this.owner = component;
	}

	@Override
	public void onTriggered(Object data) {
		long timer = (Long) data;

		// Update values
		owner.updateStreakTimer(timer);
		owner.updateZone();
	}
}
