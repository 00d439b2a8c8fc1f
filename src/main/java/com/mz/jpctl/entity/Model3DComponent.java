package com.mz.jpctl.entity;

import com.threed.jpct.SimpleVector;

/**
 * The model component as position ranking sees it: a position. ModelComponent implements it.
 */
public interface Model3DComponent {
	SimpleVector position(SimpleVector out);
}
