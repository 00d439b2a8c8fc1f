/*
 * Gives a moving police car a health counter and, when attached to an entity, registers a hit
 * handler that lowers the counter and an update handler.
 */
package com.mz.racing.play.components;

import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.jpctl.event.TriggerListener;

/**
 * 记录警车的数据和操作
 * 
 */
public class PoliceComponent extends MoveComponent {
	protected TriggerListener hitHandler = null;
	protected TriggerListener tickHandler = null;

	/**
	 * Starts at 0, so setPoliceHealth must be called first for player hits to reach the logged
	 * zero.
	 */
	int policeHealth = 0;

	public void setPoliceHealth(int health) {
		policeHealth = health;
	}

	public int getPoliceHealth() {
		return policeHealth;
	}

	@Override
	protected void onAddedToGameEntity(Entity gameEntity) {
		super.onAddedToGameEntity(gameEntity);

		hitHandler = new PoliceHitHandler(this, this);
		tickHandler = new PoliceTickHandler(this, this);

		gameEntity.getHitListeners().add(hitHandler);
		gameEntity.getUpdateListeners().add(tickHandler);
	}
}
