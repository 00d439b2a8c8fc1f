// Stand-in for jPCT-AE's Matrix in this project: 4x4 row-major, row vectors, translation in row 3.
package com.threed.jpct;

import java.io.Serializable;

public class Matrix implements Serializable {
	private static final long serialVersionUID = 1L;

	/** sin/cos of pi, -pi, pi/2 and -pi/2. */
	public static final float b = (float) Math.sin(Math.PI);
	public static final float c = (float) Math.sin(-Math.PI);
	public static final float d = (float) Math.cos(Math.PI);
	public static final float e = (float) Math.cos(-Math.PI);
	public static final float f = (float) Math.sin(Math.PI / 2);
	public static final float g = (float) Math.sin(-Math.PI / 2);
	public static final float h = (float) Math.cos(Math.PI / 2);
	public static final float i = (float) Math.cos(-Math.PI / 2);

	public float[][] mat = new float[4][4];
	public float[] mat0 = mat[0];
	public float[] mat1 = mat[1];
	public float[] mat2 = mat[2];
	public float[] mat3 = mat[3];
	public float lastRot;
	public float lastSin;
	public float lastCos;

	public Matrix() {
		a();
	}

	/** Identity. */
	public void a() {
		for (int r = 0; r < 4; r++) {
			for (int k = 0; k < 4; k++) {
				mat[r][k] = r == k ? 1f : 0f;
			}
		}
	}

	/** Copies m into this. */
	public void d(Matrix m) {
		for (int r = 0; r < 4; r++) {
			System.arraycopy(m.mat[r], 0, mat[r], 0, 4);
		}
	}

	public Matrix b() {
		Matrix m = new Matrix();
		m.d(this);
		return m;
	}

	/** this = this * m */
	public void a(Matrix m) {
		float[][] res = new float[4][4];
		for (int r = 0; r < 4; r++) {
			for (int k = 0; k < 4; k++) {
				res[r][k] = mat[r][0] * m.mat[0][k] + mat[r][1] * m.mat[1][k] + mat[r][2] * m.mat[2][k] + mat[r][3] * m.mat[3][k];
			}
		}
		for (int r = 0; r < 4; r++) {
			System.arraycopy(res[r], 0, mat[r], 0, 4);
		}
	}

	/** Scales the 3x3 part. */
	public void a(float s) {
		for (int r = 0; r < 3; r++) {
			for (int k = 0; k < 3; k++) {
				mat[r][k] *= s;
			}
		}
	}

	public void a(int row, float v0, float v1, float v2, float v3) {
		mat[row][0] = v0;
		mat[row][1] = v1;
		mat[row][2] = v2;
		mat[row][3] = v3;
	}

	public void a(int row, int col, float value) {
		mat[row][col] = value;
	}

	public float a(int row, int col) {
		return mat[row][col];
	}

	/** Translation (row 3). */
	public SimpleVector a(SimpleVector toFill) {
		toFill.b(mat[3][0], mat[3][1], mat[3][2]);
		return toFill;
	}

	public SimpleVector b(SimpleVector toFill) {
		return axis(0, toFill);
	}

	public SimpleVector c(SimpleVector toFill) {
		return axis(1, toFill);
	}

	public SimpleVector d(SimpleVector toFill) {
		return axis(2, toFill);
	}

	private SimpleVector axis(int row, SimpleVector toFill) {
		toFill.b(mat[row][0], mat[row][1], mat[row][2]);
		return toFill.d(toFill);
	}

	/** New vector: v transformed by this matrix. */
	public SimpleVector h(SimpleVector v) {
		SimpleVector res = new SimpleVector(v);
		res.b(this);
		return res;
	}

	/** Rotates about the Y axis: each row (x, z) -> (x cos + z sin, -x sin + z cos). */
	public void c(float angle) {
		a(new SimpleVector(0, 1, 0), angle);
	}

	/** Rotates about the given axis (right-handed, same sense as c(float) for the Y axis). */
	public void a(SimpleVector axis, float angle) {
		SimpleVector k = axis.b();
		float cs = (float) Math.cos(angle), sn = (float) Math.sin(angle), t = 1f - cs;
		Matrix rot = new Matrix();
		rot.a(0, cs + k.x * k.x * t, k.z * sn + k.x * k.y * t, -k.y * sn + k.x * k.z * t, 0f);
		rot.a(1, -k.z * sn + k.x * k.y * t, cs + k.y * k.y * t, k.x * sn + k.y * k.z * t, 0f);
		rot.a(2, k.y * sn + k.x * k.z * t, -k.x * sn + k.y * k.z * t, cs + k.z * k.z * t, 0f);
		a(rot);
	}

	/** Writes the inverse of the 3x3 part into target (no translation). */
	public void c(Matrix target) {
		float[][] m = mat;
		float c00 = m[1][1] * m[2][2] - m[1][2] * m[2][1];
		float c01 = m[1][2] * m[2][0] - m[1][0] * m[2][2];
		float c02 = m[1][0] * m[2][1] - m[1][1] * m[2][0];
		float det = m[0][0] * c00 + m[0][1] * c01 + m[0][2] * c02;
		float inv = det == 0f ? 0f : 1f / det;
		target.a();
		float[][] o = target.mat;
		o[0][0] = c00 * inv;
		o[1][0] = c01 * inv;
		o[2][0] = c02 * inv;
		o[0][1] = (m[0][2] * m[2][1] - m[0][1] * m[2][2]) * inv;
		o[1][1] = (m[0][0] * m[2][2] - m[0][2] * m[2][0]) * inv;
		o[2][1] = (m[0][1] * m[2][0] - m[0][0] * m[2][1]) * inv;
		o[0][2] = (m[0][1] * m[1][2] - m[0][2] * m[1][1]) * inv;
		o[1][2] = (m[0][2] * m[1][0] - m[0][0] * m[1][2]) * inv;
		o[2][2] = (m[0][0] * m[1][1] - m[0][1] * m[1][0]) * inv;
	}

	/** The 16 values, row by row. */
	public float[] f() {
		float[] dump = new float[16];
		for (int r = 0; r < 4; r++) {
			System.arraycopy(mat[r], 0, dump, r * 4, 4);
		}
		return dump;
	}

	public void b(float[] dump) {
		for (int r = 0; r < 4; r++) {
			System.arraycopy(dump, r * 4, mat[r], 0, 4);
		}
	}

	/** Sets the 3x3 part so that Z points along dir and Y towards up (rows are the axes). */
	void orient(SimpleVector dir, SimpleVector up) {
		SimpleVector zAxis = dir.b();
		SimpleVector xAxis = up.e(zAxis);
		xAxis.d(xAxis);
		SimpleVector yAxis = zAxis.e(xAxis);
		a(0, xAxis.x, xAxis.y, xAxis.z, 0f);
		a(1, yAxis.x, yAxis.y, yAxis.z, 0f);
		a(2, zAxis.x, zAxis.y, zAxis.z, 0f);
	}
}
