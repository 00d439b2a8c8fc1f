// Stand-in for jPCT-AE's Camera in this project: position and orientation (rows X, Y, Z axis); renders nothing.
package com.threed.jpct;

public class Camera {
	private final SimpleVector position = new SimpleVector();
	private final Matrix back = new Matrix();

	public SimpleVector a() {
		return new SimpleVector(position);
	}

	public SimpleVector a(SimpleVector toFill) {
		toFill.b(position);
		return toFill;
	}

	public SimpleVector getPosition(SimpleVector toFill) {
		return a(toFill);
	}

	public void a(float x, float y, float z) {
		position.b(x, y, z);
	}

	public void e(SimpleVector pos) {
		position.b(pos);
	}

	/** Looks along dir with up as the Y axis. */
	public void a(SimpleVector dir, SimpleVector up) {
		back.orient(dir, up);
	}

	/** Viewing direction. */
	public SimpleVector b() {
		return back.d(new SimpleVector());
	}

	public SimpleVector c(SimpleVector toFill) {
		return back.d(toFill);
	}

	public SimpleVector c() {
		return back.c(new SimpleVector());
	}

	/** The orientation matrix (rows are the camera's axes). */
	public Matrix e() {
		return back;
	}

	/** Turns about the camera's own X, Y and Z axes. */
	public void c(float angle) {
		back.a(back.b(new SimpleVector()), angle);
	}

	public void d(float angle) {
		back.a(back.c(new SimpleVector()), angle);
	}

	public void e(float angle) {
		back.a(back.d(new SimpleVector()), angle);
	}
}
