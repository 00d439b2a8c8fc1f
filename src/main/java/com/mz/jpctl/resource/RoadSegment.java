package com.mz.jpctl.resource;

import com.threed.jpct.SimpleVector;

/**
 * A piece of road that is copied and moved ahead as the car drives on. SceneNode implements it.
 */
public interface RoadSegment {
	RoadSegment copy();

	void translate(SimpleVector v);

	void resetTranslation();

	void setLocked(boolean locked);
}
