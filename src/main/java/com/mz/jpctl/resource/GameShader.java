package com.mz.jpctl.resource;

/**
 * The player's shader, which blinks when the player is hit. Shader implements it.
 */
public interface GameShader {
	void startFlash();
}
