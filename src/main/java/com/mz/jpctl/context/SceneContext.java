package com.mz.jpctl.context;

/**
 * What runs inside a scene (the scene manager, a race) is handed the game it belongs to.
 */
public interface SceneContext {
	void setGameContext(GameContext context);
}
