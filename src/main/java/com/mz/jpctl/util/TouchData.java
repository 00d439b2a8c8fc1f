package com.mz.jpctl.util;

/**
 * Touch state of one game, kept by its GameContext. WindowController records the last event
 * here before handing it to the scene.
 */
public class TouchData {
	public float x;

	public float y;

	public int action;

	void set(float x, float y, int action) {
		this.x = x;
		this.y = y;
		this.action = action;
	}
}
