package com.mz.jpctl.components;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.mz.jpctl.config.EngineConfig;
import com.mz.jpctl.egl.EglConfigChooser;

/**
 * The GL surface of a game: OpenGL ES 2.0, drawn at EngineConfig's render size when one is set.
 */
public class RenderView extends GLSurfaceView {
	public RenderView(Context context) {
		super(context);
		setEGLContextClientVersion(2);
		setEGLConfigChooser(new EglConfigChooser(true));
		if (EngineConfig.renderWidth > 0 && EngineConfig.renderHeight > 0) {
			getHolder().setFixedSize(EngineConfig.renderWidth, EngineConfig.renderHeight);
		}
	}
}
