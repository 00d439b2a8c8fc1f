package com.mz.jpctl.components;

import android.opengl.GLSurfaceView;

import com.mz.jpctl.config.GameConfig;
import com.mz.jpctl.context.GameContext;
import com.mz.jpctl.context.GameController;

/**
 * The view, renderer and scenes of one game. GameRegistry calls init, then setGameContext,
 * then setMaxFps, before it asks for the parts.
 */
public interface GameView {
	void init();

	void setGameContext(GameContext context);

	void setMaxFps(GameConfig config);

	GLSurfaceView getSurfaceView();

	GameController getRenderer();

	SceneManager getSceneManager();
}
