package com.mz.jpctl.resource;

/**
 * The resources of the race that is running: its world's resource manager, and the part of the
 * light map texture (x, y, width, height) the track's light map takes.
 */
public final class ResourceManager2 {
	private static ResourceManager active;
	private static final float[] lightMap = new float[4];

	private ResourceManager2() {
	}

	public static void setActive(ResourceManager manager) {
		active = manager;
	}

	public static void clearActive() {
		active = null;
	}

	public static void setLightMap(float x, float y, float width, float height) {
		lightMap[0] = x;
		lightMap[1] = y;
		lightMap[2] = width;
		lightMap[3] = height;
	}
}
