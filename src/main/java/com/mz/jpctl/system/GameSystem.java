package com.mz.jpctl.system;

import com.mz.jpctl.context.GameContext;

/**
 * A part of a running game that is updated every frame. The game's system manager calls the
 * lifecycle hooks; a system is enabled from the start.
 */
public abstract class GameSystem {
	private GameContext gameContext;
	private boolean enabled = true;

	public GameSystem(GameContext gameContext) {
		this.gameContext = gameContext;
	}

	public GameContext getGameContext() {
		return gameContext;
	}

	public void setGameContext(GameContext gameContext) {
		this.gameContext = gameContext;
	}

	public void enable() {
		enabled = true;
	}

	public boolean isEnable() {
		return enabled;
	}

	public void onCreate() {
	}

	public void update(long deltaTime) {
	}

	public void reset() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}
}
