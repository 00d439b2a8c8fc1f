// Stand-in for jPCT-AE's GLSLShader under its renamed name in this project: compiles and draws nothing.
package com.threed.jpct;

public class r {
	/** Installs the shader source locator. */
	public static void a(al shaderLocator) {
	}

	/** Sets an int uniform. */
	public void a(String name, int value) {
	}
}
