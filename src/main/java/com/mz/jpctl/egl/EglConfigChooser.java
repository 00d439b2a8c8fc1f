/*
 * GLSurfaceView calls chooseConfig to pick the EGL surface format. When anti-aliasing is on it
 * first makes a multisampled request, then a plain one. Each request goes through choose, which
 * returns the first match or null.
 */
package com.mz.jpctl.egl;

import android.opengl.GLSurfaceView;

import com.mz.jpctl.config.EngineConfig;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Picks an RGBA 8888 configuration with a depth buffer, for OpenGL ES 2.0 when asked. With
 * EngineConfig.antiAliasMode set it first asks for 2x multisampling and falls back without.
 */
public class EglConfigChooser implements GLSurfaceView.EGLConfigChooser {
	/**
	 * Value of EGL_OPENGL_ES2_BIT, which EGL10 does not define; the other case passes 1, the
	 * OpenGL ES 1.x bit.
	 */
	private static final int EGL_OPENGL_ES2_BIT = 4;

	private final boolean gles2;

	public EglConfigChooser(boolean gles2) {
		this.gles2 = gles2;
	}

	@Override
	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
		EGLConfig config = null;
		if (EngineConfig.antiAliasMode > 0) {
			config = choose(egl, display, true);
		}
		// Reached with null when anti-aliasing is off or no multisampled config matched; if the
		// plain request also fails, null goes back to GLSurfaceView.
		if (config == null) {
			config = choose(egl, display, false);
		}
		return config;
	}

	private EGLConfig choose(EGL10 egl, EGLDisplay display, boolean multisample) {
		int[] attributes = {
				EGL10.EGL_RED_SIZE, 8,
				EGL10.EGL_GREEN_SIZE, 8,
				EGL10.EGL_BLUE_SIZE, 8,
				EGL10.EGL_ALPHA_SIZE, 8,
				EGL10.EGL_DEPTH_SIZE, 16,
				EGL10.EGL_RENDERABLE_TYPE, gles2 ? EGL_OPENGL_ES2_BIT : 1,
				EGL10.EGL_SAMPLE_BUFFERS, multisample ? 1 : 0,
				EGL10.EGL_SAMPLES, multisample ? 2 : 0,
				EGL10.EGL_NONE };
		EGLConfig[] configs = new EGLConfig[1];
		int[] count = new int[1];
		if (!egl.eglChooseConfig(display, attributes, configs, 1, count) || count[0] == 0) {
			return null;
		}
		return configs[0];
	}
}
