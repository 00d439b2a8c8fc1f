package com.base.math.util;

public class Interpolation {

	/** from at t = 0, to at t = 1, on the straight line between. */
	public static float lerp(float from, float to, float t) {
		return from + (to - from) * t;
	}
}
