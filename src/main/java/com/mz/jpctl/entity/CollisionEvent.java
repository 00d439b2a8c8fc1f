package com.mz.jpctl.entity;

import com.threed.jpct.Object3D;

/**
 * A collision of the target object with the source objects.
 */
public class CollisionEvent {
	private final Object3D target;
	private final Object3D[] source;

	public CollisionEvent(Object3D target, Object3D[] source) {
		this.target = target;
		this.source = source;
	}

	public Object3D getTarget() {
		return target;
	}

	public Object3D[] getSource() {
		return source;
	}
}
