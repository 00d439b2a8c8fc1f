/*
 * Holds a body's collision shape and per-check results. checkCollision refits either
 * ellipsoidRadius or radius from the model's bounds. clearFlags zeroes the point and normal and
 * resets every hit flag; this class only ever clears those flags.
 */
package com.mz.racing.play.components;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.Component.ComponentType;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

public class ComCollision extends Component {
	public float radius;
	public SimpleVector ellipsoidRadius = new SimpleVector();
	public SimpleVector collisionPoint = new SimpleVector();
	public SimpleVector collisionNormal = new SimpleVector();
	public boolean isCollided;
	public boolean isCollisionHandled;
	public boolean hitFront = false;
	public boolean hitBack = false;
	public boolean hitLeft = false;
	public boolean hitRight = false;
	public SimpleVector boundsPadding = new SimpleVector();

	public ComCollision() {

	}

	@Override
	public ComponentType getType() {
		return ComponentType.COLLISION;
	}

	/**
	 * Each radius is half the span of one pair of bounds entries plus 1 plus the matching padding,
	 * e.g. span 4 with padding 0 gives 3.
	 */
	private void fitEllipsoid(Object3D model) {
		float[] bounds = model.C().f();

		float x = bounds[1] - bounds[0];
		float y = bounds[3] - bounds[2];
		float z = bounds[5] - bounds[4];
		this.ellipsoidRadius.x = x / 2.0F + 1.0F + boundsPadding.x;
		this.ellipsoidRadius.y = y / 2.0F + 1.0F + boundsPadding.y;
		this.ellipsoidRadius.z = z / 2.0F + 1.0F + boundsPadding.z;
	}

	/**
	 * The radius is half the largest span with no margin or padding, e.g. spans 2, 6 and 4 give 3.
	 */
	private void fitSphere(Object3D model) {
		float[] bounds = model.C().f();

		float x = bounds[1] - bounds[0];
		float y = bounds[3] - bounds[2];
		float z = bounds[5] - bounds[4];
		float res = ((x > y ? x: y) > z ? (x > y ? x: y) : z) * 0.5F;
		this.radius = res;
	}

	public void clearFlags() {
		collisionPoint.b(0, 0, 0);
		collisionNormal.b(0, 0, 0);
		this.isCollided = false;
		this.isCollisionHandled = false;
		this.hitRight = false;
		this.hitFront = false;
		this.hitLeft = false;
		this.hitBack = false;
	}

	/**
	 * Only refits the shape; it sets no collision flags.
	 */
	public void checkCollision(Object3D model, CollisionCheckType type) {
		switch (type) {
		case ELLIPSOID:
			this.fitEllipsoid(model);
			break;
		case SPHERICAL:
			this.fitSphere(model);
			break;
		default:
			break;
		}
	}

	public enum CollisionCheckType {
		ELLIPSOID, 
		SPHERICAL;
	}
}
