// Stand-in for jPCT-AE's Object3D in this project: a box with a real transform, parents and state; draws nothing.
package com.threed.jpct;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Object3D implements Serializable {
	private static final long serialVersionUID = 1L;

	public RotationBuffer rotationMatrix = new RotationBuffer(new Matrix());
	private Matrix translationMatrix = new Matrix();
	private final SimpleVector origin = new SimpleVector();
	private final SimpleVector pivot = new SimpleVector();
	private final SimpleVector center = new SimpleVector();
	private float scale = 1f;
	private Mesh mesh;
	private String name;
	private boolean visible = true;
	private int transparency = -1;
	private int collisionMode;
	private final List<Object3D> parents = new ArrayList<Object3D>();
	private transient List<CollisionListener> collisionListeners;
	transient World world;

	/** A box with the given bounds {minX, maxX, minY, maxY, minZ, maxZ}. */
	public Object3D(float[] boundingBox) {
		mesh = new Mesh(boundingBox);
		center.b((boundingBox[0] + boundingBox[1]) / 2f, (boundingBox[2] + boundingBox[3]) / 2f,
				(boundingBox[4] + boundingBox[5]) / 2f);
		pivot.b(center);
	}

	/** A copy sharing the mesh: same transform and state, no parents, in no world. */
	public Object3D(Object3D source) {
		mesh = source.mesh;
		rotationMatrix.set(source.v().b());
		translationMatrix.d(source.translationMatrix);
		origin.b(source.origin);
		pivot.b(source.pivot);
		center.b(source.center);
		scale = source.scale;
		name = source.name;
		visible = source.visible;
		transparency = source.transparency;
		collisionMode = source.collisionMode;
	}

	// --- state

	public void a(String name) {
		this.name = name;
	}

	String getName() {
		return name;
	}

	public void b(boolean visible) {
		this.visible = visible;
	}

	public void setVisibility(boolean visible) {
		b(visible);
	}

	public boolean g() {
		return visible;
	}

	public boolean isVisible() {
		return visible;
	}

	/** Whether it was drawn last frame; the stand-in draws what is visible. */
	public boolean n() {
		return visible;
	}

	public void c(int transparency) {
		this.transparency = transparency;
	}

	public int p() {
		return transparency;
	}

	public void a(int collisionMode) {
		this.collisionMode = collisionMode;
	}

	public void b(CollisionListener listener) {
		if (collisionListeners == null) {
			collisionListeners = new ArrayList<CollisionListener>();
		}
		collisionListeners.add(listener);
	}

	public void addCollisionListener(CollisionListener listener) {
		b(listener);
	}

	/** The world the object is in, or null. */
	public World Q() {
		return world;
	}

	public Mesh C() {
		return mesh;
	}

	// --- rendering only: nothing is drawn

	public void b(String textureName) {
	}

	public void a(GLSLShader shader) {
	}

	public void a(boolean flag) {
	}

	public void d(boolean flag) {
	}

	public void e(boolean flag) {
	}

	public void d(int mode) {
	}

	public void f(int mode) {
	}

	public void h(Object3D other) {
	}

	public void s() {
	}

	public void t() {
	}

	/** Collision with the ellipsoid: the stand-in has no collision geometry, so the step is kept. */
	public SimpleVector a(SimpleVector translation, SimpleVector ellipsoid, int recursionDepth) {
		return new SimpleVector(translation);
	}

	// --- parents

	public void f(Object3D parent) {
		if (parent != this && !parents.contains(parent)) {
			parents.add(parent);
		}
	}

	public boolean b(Object3D parent) {
		return parents.contains(parent);
	}

	public void k() {
		parents.clear();
	}

	// --- translation and origin

	public void a(float x, float y, float z) {
		translationMatrix.mat[3][0] += x;
		translationMatrix.mat[3][1] += y;
		translationMatrix.mat[3][2] += z;
	}

	public void a(SimpleVector v) {
		a(v.x, v.y, v.z);
	}

	public void A() {
		translationMatrix.a();
	}

	public SimpleVector b(SimpleVector toFill) {
		return translationMatrix.a(toFill);
	}

	public Matrix w() {
		return translationMatrix;
	}

	public void j(SimpleVector v) {
		origin.b(v);
	}

	public SimpleVector c(SimpleVector toFill) {
		toFill.b(origin);
		return toFill;
	}

	/** The origin as a translation matrix. */
	public Matrix x() {
		Matrix m = new Matrix();
		m.a(3, origin.x, origin.y, origin.z, 1f);
		return m;
	}

	public void i(SimpleVector v) {
		pivot.b(v);
	}

	// --- rotation and scale (the rotation matrix carries the scale)

	public Matrix v() {
		return rotationMatrix.a[0];
	}

	public void a(Matrix m) {
		rotationMatrix.set(m);
	}

	public void b(Matrix m) {
		a(m);
	}

	public void e(Matrix m) {
		a(m);
	}

	public void y() {
		v().a();
		v().a(scale);
	}

	public void b(float angle) {
		v().a(new SimpleVector(1, 0, 0), angle);
	}

	public void c(float angle) {
		v().c(angle);
	}

	public void d(float angle) {
		v().a(new SimpleVector(0, 0, 1), angle);
	}

	public void a(SimpleVector axis, float angle) {
		v().a(axis, angle);
	}

	/** Z axis along dir, Y axis towards up. */
	public void a(SimpleVector dir, SimpleVector up) {
		Matrix m = v();
		m.orient(dir, up);
		m.a(scale);
	}

	/** Takes the other object's rotation. */
	public void g(Object3D other) {
		v().d(other.v());
		v().a(scale / other.scale);
	}

	public void f(float scale) {
		if (this.scale != 0f) {
			v().a(scale / this.scale);
		}
		this.scale = scale;
	}

	public void e(float factor) {
		v().a(factor);
		scale *= factor;
	}

	public float u() {
		return scale;
	}

	// --- axes and world transform

	public SimpleVector d(SimpleVector toFill) {
		return v().b(toFill);
	}

	public SimpleVector e(SimpleVector toFill) {
		return v().c(toFill);
	}

	public SimpleVector f(SimpleVector toFill) {
		return v().d(toFill);
	}

	/** Pivot-rotated and scaled, then translated (and moved by the origin), then the parents' transforms. */
	public Matrix c(Matrix toFill) {
		local(toFill, true);
		if (!parents.isEmpty()) {
			toFill.a(parentTransform(parents.get(0), 0));
		}
		return toFill;
	}

	private static Matrix parentTransform(Object3D parent, int depth) {
		Matrix m = new Matrix();
		parent.local(m, false);
		if (!parent.parents.isEmpty() && depth < 32) {
			m.a(parentTransform(parent.parents.get(0), depth + 1));
		}
		return m;
	}

	private void local(Matrix toFill, boolean withOrigin) {
		toFill.a();
		toFill.a(3, -pivot.x, -pivot.y, -pivot.z, 1f);
		toFill.a(v());
		toFill.mat[3][0] += pivot.x + translationMatrix.mat[3][0];
		toFill.mat[3][1] += pivot.y + translationMatrix.mat[3][1];
		toFill.mat[3][2] += pivot.z + translationMatrix.mat[3][2];
		if (withOrigin) {
			toFill.mat[3][0] += origin.x;
			toFill.mat[3][1] += origin.y;
			toFill.mat[3][2] += origin.z;
		}
	}

	/** The mesh centre in world space. */
	public SimpleVector h(SimpleVector toFill) {
		toFill.b(center);
		toFill.b(c(new Matrix()));
		return toFill;
	}
}
