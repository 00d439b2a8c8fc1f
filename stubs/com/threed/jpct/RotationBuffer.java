// Stand-in for the unnamed double-buffered rotation type of jPCT-AE's Object3D.rotationMatrix in this project.
package com.threed.jpct;

import java.io.Serializable;

public class RotationBuffer implements Serializable {
	private static final long serialVersionUID = 1L;

	/** One slot per buffer index; the stand-in draws nothing, so both slots hold the same matrix. */
	public Matrix[] a = new Matrix[2];

	RotationBuffer(Matrix m) {
		set(m);
	}

	void set(Matrix m) {
		a[0] = m;
		a[1] = m;
	}

	public Matrix a(int bufferIndex) {
		return a[bufferIndex];
	}
}
