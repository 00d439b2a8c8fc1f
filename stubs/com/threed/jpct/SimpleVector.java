// Stand-in for jPCT-AE's SimpleVector in this project (renamed build's member names).
package com.threed.jpct;

import java.io.Serializable;

public class SimpleVector implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final SimpleVector ORIGIN = new SimpleVector();
	public static final SimpleVector a = ORIGIN;

	public float x;
	public float y;
	public float z;

	public SimpleVector() {
	}

	public SimpleVector(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public SimpleVector(SimpleVector v) {
		this(v.x, v.y, v.z);
	}

	public static SimpleVector a() {
		return new SimpleVector();
	}

	public static SimpleVector create() {
		return new SimpleVector();
	}

	public static SimpleVector a(float x, float y, float z) {
		return new SimpleVector(x, y, z);
	}

	public static SimpleVector create(float x, float y, float z) {
		return new SimpleVector(x, y, z);
	}

	public static SimpleVector a(SimpleVector v) {
		return new SimpleVector(v);
	}

	/** Sets this to (x, y, z). */
	public void b(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void set(float x, float y, float z) {
		b(x, y, z);
	}

	public void b(SimpleVector v) {
		b(v.x, v.y, v.z);
	}

	public void set(SimpleVector v) {
		b(v.x, v.y, v.z);
	}

	/** this += v */
	public void m(SimpleVector v) {
		x += v.x;
		y += v.y;
		z += v.z;
	}

	/** this -= v */
	public void n(SimpleVector v) {
		x -= v.x;
		y -= v.y;
		z -= v.z;
	}

	public void sub(SimpleVector v) {
		n(v);
	}

	public void c(float s) {
		x *= s;
		y *= s;
		z *= s;
	}

	public void scalarMul(float s) {
		c(s);
	}

	/** Length. */
	public float c() {
		return (float) Math.sqrt(x * x + y * y + z * z);
	}

	/** Dot product. */
	public float f(SimpleVector v) {
		return x * v.x + y * v.y + z * v.z;
	}

	/** Distance to v. */
	public float i(SimpleVector v) {
		float dx = x - v.x, dy = y - v.y, dz = z - v.z;
		return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
	}

	/** New vector this - v. */
	public SimpleVector g(SimpleVector v) {
		return new SimpleVector(x - v.x, y - v.y, z - v.z);
	}

	public SimpleVector calcSub(SimpleVector v) {
		return g(v);
	}

	/** New vector this x v. */
	public SimpleVector e(SimpleVector v) {
		return a(v, new SimpleVector());
	}

	/** Writes this x v into dest and returns dest. */
	public SimpleVector a(SimpleVector v, SimpleVector dest) {
		float cx = y * v.z - z * v.y;
		float cy = z * v.x - x * v.z;
		float cz = x * v.y - y * v.x;
		dest.b(cx, cy, cz);
		return dest;
	}

	/** New unit vector (this if it has no length). */
	public SimpleVector b() {
		return d(new SimpleVector());
	}

	/** Writes the unit vector of this into dest and returns dest. */
	public SimpleVector d(SimpleVector dest) {
		float len = c();
		if (len == 0f) {
			dest.b(this);
		} else {
			dest.b(x / len, y / len, z / len);
		}
		return dest;
	}

	/** Angle to v in radians. */
	public float k(SimpleVector v) {
		float len = c() * v.c();
		if (len == 0f) {
			return 0f;
		}
		float cos = f(v) / len;
		return (float) Math.acos(Math.max(-1f, Math.min(1f, cos)));
	}

	public float l(SimpleVector v) {
		return k(v);
	}

	public float calcAngle(SimpleVector v) {
		return k(v);
	}

	/** Rotates this about the Y axis (same sense as Matrix.c(float)). */
	public void b(float angle) {
		float cos = (float) Math.cos(angle), sin = (float) Math.sin(angle);
		float nx = x * cos + z * sin;
		float nz = z * cos - x * sin;
		x = nx;
		z = nz;
	}

	/** Rotates this by the 3x3 part of m (row vector times matrix). */
	public void a(Matrix m) {
		float[][] r = m.mat;
		float nx = x * r[0][0] + y * r[1][0] + z * r[2][0];
		float ny = x * r[0][1] + y * r[1][1] + z * r[2][1];
		float nz = x * r[0][2] + y * r[1][2] + z * r[2][2];
		b(nx, ny, nz);
	}

	/** Transforms this by m, translation included. */
	public void b(Matrix m) {
		a(m);
		x += m.mat[3][0];
		y += m.mat[3][1];
		z += m.mat[3][2];
	}

	/** Fills toFill with a rotation whose Z axis points along this vector. */
	public Matrix c(Matrix toFill) {
		SimpleVector up = Math.abs(y) > 0.999f * c() ? new SimpleVector(0, 0, 1) : new SimpleVector(0, 1, 0);
		toFill.a();
		toFill.orient(this, up);
		return toFill;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof SimpleVector)) {
			return false;
		}
		SimpleVector v = (SimpleVector) o;
		return x == v.x && y == v.y && z == v.z;
	}

	@Override
	public int hashCode() {
		return Float.floatToIntBits(x) * 31 * 31 + Float.floatToIntBits(y) * 31 + Float.floatToIntBits(z);
	}

	@Override
	public String toString() {
		return "(" + x + "," + y + "," + z + ")";
	}
}
