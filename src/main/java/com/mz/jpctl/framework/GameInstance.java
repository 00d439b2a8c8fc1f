/*
 * Handle that GameRegistry returns for a registered game; it exposes the context, GL view,
 * components and state, and accepts a frame listener.
 */
package com.mz.jpctl.framework;

import android.opengl.GLSurfaceView;

import com.mz.jpctl.components.Components;
import com.mz.jpctl.context.GameContext;
import com.mz.jpctl.context.GameController.GameState;

public interface GameInstance {
	GameContext getContext();

	GLSurfaceView getGLView();

	Components getComponents();

	void setFrameListener(FrameListener l);

	GameState getState();
}
