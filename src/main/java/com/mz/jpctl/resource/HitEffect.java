package com.mz.jpctl.resource;

/**
 * A shader that blinks when its car is hit. Shader implements it.
 */
public interface HitEffect {
	/** Blinks every period milliseconds for duration milliseconds. */
	void flash(int period, int duration);
}
