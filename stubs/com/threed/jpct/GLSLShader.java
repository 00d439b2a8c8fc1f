// Stand-in for jPCT-AE's GLSLShader in this project: compiles and draws nothing.
package com.threed.jpct;

public class GLSLShader extends r {
	public GLSLShader(String vertexSource, String fragmentSource) {
	}

	public void setUniform(String name, int value) {
		a(name, value);
	}
}
