package com.mz.jpctl.components;

/**
 * Called by the menu's 3D renderer on every frame it draws.
 */
public interface TransitionListener {
	void draw();
}
