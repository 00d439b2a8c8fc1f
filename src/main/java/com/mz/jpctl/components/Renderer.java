package com.mz.jpctl.components;

import com.threed.jpct.GLSLShader;
import com.threed.jpct.r;

/**
 * Render hooks of a running game.
 */
public interface Renderer {
	/** The callback runs on the render thread before the world is drawn. */
	void addCallback(RenderCallback callback);

	r getShader();

	GLSLShader getShaderProgram();
}
