package com.mz.jpctl.components;

import com.mz.jpctl.context.GameContext;

/**
 * Keeps the game the scenes are made for.
 */
public abstract class BaseSceneFactory implements SceneFactory {
	private GameContext context;

	@Override
	public void setGameContext(GameContext context) {
		this.context = context;
	}

	protected GameContext getContext() {
		return context;
	}
}
