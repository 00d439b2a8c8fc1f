package com.mz.jpctl.components;

import com.mz.jpctl.context.GameContext;
import com.mz.jpctl.scene.SceneView;

/**
 * Makes the scenes of a game by id.
 */
public interface SceneFactory {
	void setGameContext(GameContext context);

	SceneView createScene(int sceneId);
}
