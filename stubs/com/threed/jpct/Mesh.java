// Stand-in for jPCT-AE's Mesh in this project: a box that keeps its bounding box.
package com.threed.jpct;

import java.io.Serializable;

public class Mesh implements Serializable {
	private static final long serialVersionUID = 1L;

	private final float[] box;

	Mesh(float[] box) {
		this.box = box.clone();
	}

	/** Vertex count of the box. */
	public int d() {
		return 8;
	}

	/** Triangle count of the box. */
	public int e() {
		return 12;
	}

	/** {minX, maxX, minY, maxY, minZ, maxZ} in object space. */
	public float[] f() {
		return box.clone();
	}
}
