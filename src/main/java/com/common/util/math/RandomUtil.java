package com.common.util.math;

import java.util.Random;

/**
 * Random draws and small float helpers shared by the game. An int draw with one bound n is
 * inclusive, 0..n, so callers pass size - 1 to pick an index; with two bounds it is a..b
 * inclusive. Float draws are 0 (inclusive) to 1 or n (exclusive).
 */
public class RandomUtil {

	public static final Random random = new Random();

	public static final Random RANDOM = random;

	/** 0..n, both ends included. */
	public static int nextInt(int n) {
		return random.nextInt(n + 1);
	}

	/** a..b, both ends included. */
	public static int nextInt(int a, int b) {
		return a + random.nextInt(b - a + 1);
	}

	public static int randomInt(int n) {
		return nextInt(n);
	}

	public static int randomInt(int a, int b) {
		return nextInt(a, b);
	}

	public static int randomIndex(int n) {
		return nextInt(n);
	}

	public static float nextFloat() {
		return random.nextFloat();
	}

	public static float randomFloat() {
		return random.nextFloat();
	}

	/** 0 (inclusive) to n (exclusive). */
	public static float randomFloat(float n) {
		return random.nextFloat() * n;
	}

	public static float nextFloatBelow(float n) {
		return randomFloat(n);
	}

	public static boolean nextBoolean() {
		return random.nextBoolean();
	}

	/** True with the probability p, e.g. 0.02 for about one call in fifty. */
	public static boolean chance(float p) {
		return random.nextFloat() < p;
	}

	/** Radians. */
	public static float sin(float radians) {
		return (float) Math.sin(radians);
	}

	public static float cos(float radians) {
		return (float) Math.cos(radians);
	}

	public static float clamp(float value, float min, float max) {
		return value < min ? min : (value > max ? max : value);
	}

	public static float lerp(float from, float to, float t) {
		return from + (to - from) * t;
	}

	public static float interpolate(float from, float to, float t) {
		return lerp(from, to, t);
	}

	/**
	 * Moves current the fraction factor of the way to target, so repeated calls ease in and get
	 * ever closer; a factor of 1 or more lands on target.
	 */
	public static float approach(float current, float target, float factor) {
		return lerp(current, target, Math.min(factor, 1f));
	}

	public static float moveTowards(float current, float target, float factor) {
		return approach(current, target, factor);
	}
}
