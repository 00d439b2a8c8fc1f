package com.mz.jpctl.entity;

/**
 * Told of the collisions that reach an entity's event handler.
 */
public interface CollisionListener {
	void onCollision(CollisionEvent event);
}
