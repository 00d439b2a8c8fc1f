package com.mz.jpctl.resource;

import com.threed.jpct.GLSLShader;

/**
 * The boss laser's shader in one of its colours. Shader implements it.
 */
public interface LaserShader {
	void useRed();

	void useOrange();

	void usePink();

	void useCyan();

	GLSLShader getRenderHook();
}
