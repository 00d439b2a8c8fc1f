package com.mz.jpctl.model;

import com.threed.jpct.Object3D;

/**
 * Helpers for jPCT objects.
 */
public final class ObjectUtil {
	private ObjectUtil() {
	}

	/** Readies a template before it is cloned: no rotation and no translation left on it. */
	public static void prepare(Object3D object3d) {
		object3d.y();
		object3d.A();
	}
}
