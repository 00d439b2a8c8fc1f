/*
 * Float helpers for jPCT SimpleVector: distance, length, linear interpolation and cross product,
 * where distanceSq and interpolate only forward to distanceSquared and lerp.
 */
package com.mz.jpctl.math;

import com.threed.jpct.SimpleVector;

/**
 * SimpleVector helpers. The out argument may be one of the inputs.
 */
public final class VectorMath {
	private VectorMath() {
	}

	public static float distanceSquared(SimpleVector a, SimpleVector b) {
		float dx = a.x - b.x;
		float dy = a.y - b.y;
		float dz = a.z - b.z;
		return dx * dx + dy * dy + dz * dz;
	}

	public static float distanceSq(SimpleVector a, SimpleVector b) {
		return distanceSquared(a, b);
	}

	public static float distance(SimpleVector a, SimpleVector b) {
		return (float) Math.sqrt(distanceSquared(a, b));
	}

	public static float magnitude(SimpleVector v) {
		return (float) Math.sqrt(v.x * v.x + v.y * v.y + v.z * v.z);
	}

	/** out = a + (b - a) * t */
	public static void lerp(SimpleVector a, SimpleVector b, float t, SimpleVector out) {
		// Both inputs are read before out is written, so out may be a or b; t is not clamped, so
		// a.x=0, b.x=10 gives 2.5 at t=0.25 and 20 at t=2.
		float x = a.x + (b.x - a.x) * t;
		float y = a.y + (b.y - a.y) * t;
		float z = a.z + (b.z - a.z) * t;
		out.x = x;
		out.y = y;
		out.z = z;
	}

	public static void interpolate(SimpleVector a, SimpleVector b, float t, SimpleVector out) {
		lerp(a, b, t, out);
	}

	/** out = a x b */
	public static void cross(SimpleVector a, SimpleVector b, SimpleVector out) {
		// Every component is read from the inputs first, since writing out.x early would change
		// the y and z results when out is a or b.
		float x = a.y * b.z - a.z * b.y;
		float y = a.z * b.x - a.x * b.z;
		float z = a.x * b.y - a.y * b.x;
		out.x = x;
		out.y = y;
		out.z = z;
	}
}
