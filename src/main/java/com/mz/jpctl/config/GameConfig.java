package com.mz.jpctl.config;

import android.content.Context;

/**
 * Settings of one game, asked for by GameActivity and applied when the game is registered.
 */
public interface GameConfig {
	void configure(Context context);

	/** Id of the scene the game starts with. */
	int getInitialScene();

	/** Highest frame rate; 0 or less means no limit. */
	int getFrameLimit();

	boolean isDebugMode();

	boolean isFpsVisible();
}
