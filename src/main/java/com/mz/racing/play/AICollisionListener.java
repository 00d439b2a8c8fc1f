/*
 * Sends a collision on an AI car to the CollisionSystem according to the car's owner type: NPC and
 * civilian collisions pass the car's index, police collisions pass nothing. The event object
 * itself is never read.
 */
package com.mz.racing.play;

import com.mz.jpctl.entity.CollisionEvent;
import com.mz.jpctl.entity.CollisionListener;
import com.mz.racing.play.CollisionSystem.AICollisionOwnerType;

/**
 * AI碰撞警车，NPC的碰撞监听器
 */
class AICollisionListener implements CollisionListener {
	final CollisionSystem collisionSystem;
	
	private AICollisionOwnerType ownerType;
	/**
	 * Index passed to the collision system for NPC and civilian owners; it is not used for police.
	 */
	private int ownerIndex;
	
	AICollisionListener(CollisionSystem collisionSystem, int ownerIndex, AICollisionOwnerType ownerType) {
		this.collisionSystem = collisionSystem;
		this.ownerIndex = ownerIndex;
		this.ownerType = ownerType;
	}

	@Override
	public void onCollision(CollisionEvent ev) {	
		if (AICollisionOwnerType.AI_NPC == ownerType) {				//NPC碰撞
			collisionSystem.handleAiCollision(ownerIndex);
		}else if(AICollisionOwnerType.AI_CIVILIAN == ownerType){	//平民车碰撞
			collisionSystem.setCivilianCollided(ownerIndex);
		}else if(AICollisionOwnerType.AI_POLICE == ownerType){	//警车碰撞
			collisionSystem.handlePoliceCollision();
		}
	}
}
