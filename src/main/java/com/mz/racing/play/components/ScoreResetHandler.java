/*
 * On a hit, clears the owner's zone-entry ticks if it is penalized, except when the player hits a
 * non-player owner.
 */
package com.mz.racing.play.components;

import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.event.TriggerListener;

/**
 * Resets the tick count on a hit while penalized.
 * 
 */
class ScoreResetHandler extends TriggerListener {
	final ScoreComponent owner;

	ScoreResetHandler(ScoreComponent component, Object attachedTo) {
		super(attachedTo);
		this.owner = component;
	}

	@Override
	public void onTriggered(Object data) {
		Entity gameEntity = ((Entity) data);

		if (!gameEntity.isPlayer() || owner.ownerEntity.isPlayer()) {
			if (owner.penalized) {
				owner.resetTicks();
			}
		}

	}
}
