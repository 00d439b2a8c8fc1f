/*
 * Builds the controller and the GL view in two steps that must come in order: init creates the
 * GameController, then setGameContext passes the context to the factory and the controller and
 * creates the RenderView. Before init, setGameContext throws on the null controller; before
 * setGameContext, getSurfaceView returns null and setMaxFps throws on the null context.
 */
package com.mz.jpctl.impl;

import android.opengl.GLSurfaceView;

import com.mz.jpctl.components.GameView;
import com.mz.jpctl.components.RenderView;
import com.mz.jpctl.components.SceneFactory;
import com.mz.jpctl.components.SceneManager;
import com.mz.jpctl.config.GameConfig;
import com.mz.jpctl.context.GameContext;
import com.mz.jpctl.context.GameController;

/**
 * The GameView of a game whose scenes come from a SceneFactory: one GL view, and one
 * controller that renders it and manages the scenes.
 */
public class GameSceneFactory implements GameView {
	private final SceneFactory sceneFactory;
	private GameController controller;
	private RenderView renderView;
	private GameContext context;

	public GameSceneFactory(SceneFactory sceneFactory) {
		this.sceneFactory = sceneFactory;
	}

	@Override
	public void init() {
		controller = new GameController(sceneFactory);
	}

	@Override
	public void setGameContext(GameContext context) {
		this.context = context;
		sceneFactory.setGameContext(context);
		controller.setGameContext(context);
		renderView = new RenderView(context.getContext());
	}

	@Override
	public void setMaxFps(GameConfig config) {
		context.getTimer().setFrameRate(config.getFrameLimit());
	}

	@Override
	public GLSurfaceView getSurfaceView() {
		return renderView;
	}

	@Override
	public GameController getRenderer() {
		return controller;
	}

	/**
	 * The same controller serves as both renderer and scene manager.
	 */
	@Override
	public SceneManager getSceneManager() {
		return controller;
	}
}
