// Stand-in for jPCT-AE's Primitives under its renamed name in this project: boxes with real bounds.
package com.threed.jpct;

public class ak {
	/** Sphere of that radius, as its bounding box. */
	public static Object3D a(float radius) {
		return new Object3D(new float[] { -radius, radius, -radius, radius, -radius, radius });
	}

	/** Flat plane in X/Y, quads x quads cells of size scale. */
	public static Object3D a(int quads, float scale) {
		float half = quads * scale / 2f;
		return new Object3D(new float[] { -half, half, -half, half, 0f, 0f });
	}
}
