/*
 * Adapts a context and a view to GameInstance: the GL view and scene manager come from the view,
 * while the state and the frame callback go through the context's game controller. Components is
 * built once over the view's scene manager, so the view must already return one when this instance
 * is constructed.
 */
package com.mz.jpctl.impl;

import android.opengl.GLSurfaceView;

import com.mz.jpctl.components.Components;
import com.mz.jpctl.components.GameView;
import com.mz.jpctl.context.GameContext;
import com.mz.jpctl.context.GameController.GameState;
import com.mz.jpctl.framework.FrameListener;
import com.mz.jpctl.framework.GameInstance;

/**
 * A registered game: its context, its view, and the message entry to its scenes.
 */
public class DefaultGameInstance implements GameInstance {
	private final GameContext context;
	private final GameView view;
	private final Components components;

	public DefaultGameInstance(GameContext context, GameView view) {
		this.context = context;
		this.view = view;
		this.components = new Components(view.getSceneManager());
	}

	@Override
	public GameContext getContext() {
		return context;
	}

	@Override
	public GLSurfaceView getGLView() {
		return view.getSurfaceView();
	}

	@Override
	public Components getComponents() {
		return components;
	}

	/**
	 * The listener goes to the context's controller, not to the view.
	 */
	@Override
	public void setFrameListener(FrameListener l) {
		context.getGameController().setCallback(l);
	}

	@Override
	public GameState getState() {
		return context.getGameController().getState();
	}
}
