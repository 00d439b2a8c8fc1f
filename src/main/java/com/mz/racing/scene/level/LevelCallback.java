package com.mz.racing.scene.level;

/**
 * A callback for game events, such as a completed level
 * 
 */
abstract class LevelCallback {
	final LevelManager manager;

	/**
	 * Owning manager, fixed at construction and reachable from onTrigger.
	 */
	LevelCallback(LevelManager manager) {
		this.manager = manager;
	}

	/**
	 * Called when the triggering event has happened
	 */
	abstract void onTrigger(Object event);
}
