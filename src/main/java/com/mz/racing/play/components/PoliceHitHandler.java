/*
 * Counts player hits against the police car's health: each player hit while health is 0 or more
 * subtracts one, and reaching exactly 0 is logged. With health 2, the log appears on the second
 * hit; once health is negative, hits are ignored.
 */
package com.mz.racing.play.components;

import com.mz.jpctl.debug.DebugLog;
import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.event.TriggerListener;

/**
 * 警车碰撞的处理
 * 
 */
class PoliceHitHandler extends TriggerListener {
	final PoliceComponent owner;

	PoliceHitHandler(PoliceComponent component, Object attachedTo) {
		super(attachedTo);
		this.owner = component;
	}

	@Override
	public void onTriggered(Object data) {
		DebugLog.log("DEV", "Police onHit.");

		if (owner.policeHealth >= 0) {
			Entity gameEntity = (Entity) data;

			// 被玩家撞到，警车血量-1
			if (gameEntity.isPlayer()) {
				owner.policeHealth--;
			}
			// 警车血量减为0时记录日志
			if (owner.policeHealth == 0) {
				DebugLog.log("DEV", "PoliceDestroyed.");
			}
		}
	}
}
