package com.mz.jpctl.camera;

/**
 * A camera behaviour layered on a CameraController: subclasses change the scene on update and
 * show the result through the parent's camera with apply(). An angle limit equal to noLimit is
 * off.
 */
public abstract class CameraController2 {
	protected final CameraController parent;
	protected final float noLimit = -1f;
	protected float maxAngle = noLimit;
	protected float minAngle = noLimit;
	protected int speed;
	protected int sensitivity = 1;

	protected CameraController2(CameraController parent) {
		this.parent = parent;
	}

	abstract void update(long delta);

	/** Sets the parent's camera again at once, without advancing its time. */
	protected void apply() {
		parent.update(0);
	}
}
