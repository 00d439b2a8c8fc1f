package com.mz.racing.play;

import com.mz.racing.play.components.ComCollision;
import com.threed.jpct.CollisionEvent;
import com.threed.jpct.CollisionListener;
import com.threed.jpct.Object3D;

/**
 * Marks the player's collision as hit when the player runs into a bar (guard rail) block; the
 * collision point is the block's centre.
 */
public class BarCollisionListener implements CollisionListener {
	private ComCollision mPlayerCollision;
	private Object3D mBar;

	public BarCollisionListener(ComCollision playerCollision, Object3D bar) {
		mPlayerCollision = playerCollision;
		mBar = bar;
	}

	@Override
	public void collision(CollisionEvent event) {
		mPlayerCollision.isCollided = true;
		mBar.h(mPlayerCollision.collisionPoint);
	}

	@Override
	public boolean requiresPolygonIDs() {
		return false;
	}
}
