// Stand-in for jPCT-AE's CollisionListener in this project.
package com.threed.jpct;

public interface CollisionListener {
	void collision(CollisionEvent event);

	boolean requiresPolygonIDs();
}
