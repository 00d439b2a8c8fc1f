package com.mz.jpctl.resource;

import com.threed.jpct.GLSLShader;

/**
 * A shader effect that is switched on and off, such as a warning blink. Shader implements it.
 */
public interface ShaderResource {
	GLSLShader getShader();

	GLSLShader getRenderer();

	void apply();

	void start();

	void stop();
}
