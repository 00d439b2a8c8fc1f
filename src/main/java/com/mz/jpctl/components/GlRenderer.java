package com.mz.jpctl.components;

import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.SimpleVector;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * GL callback of UI3DRenderer. It follows the renderer's STATUS requests, and while the status
 * is NORMAL it moves the camera (orbit or transition), advances the channels, draws the world
 * and calls the transition listener. While STOPPED it leaves the world alone, so the UI thread
 * can change it.
 */
class GlRenderer implements GLSurfaceView.Renderer {
	private final UI3DRenderer renderer;
	private UI3DRenderer.SHADER_TYPE appliedShader;

	private final SimpleVector up = SimpleVector.a(0, 1, 0);
	private final SimpleVector position = SimpleVector.a();
	private final SimpleVector direction = SimpleVector.a();

	GlRenderer(UI3DRenderer renderer, boolean useGles2) {
		this.renderer = renderer;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		renderer.gl10 = gl;
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		if (renderer.frameBuffer != null) {
			renderer.frameBuffer.c();
		}
		renderer.frameBuffer = new FrameBuffer(gl, width, height);
		renderer.gl10 = gl;
		renderer.camera = renderer.world.c();
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		long now = SystemClock.uptimeMillis();
		renderer.frameDelta = renderer.lastTime == 0 ? 0 : now - renderer.lastTime;
		renderer.lastTime = now;

		if (renderer.status == UI3DRenderer.STATUS.STOP_TO_NORMAL) {
			renderer.status = UI3DRenderer.STATUS.NORMAL;
		} else if (renderer.status == UI3DRenderer.STATUS.NORMAL_TO_STOP) {
			renderer.status = UI3DRenderer.STATUS.STOPPED;
		}
		if (renderer.status != UI3DRenderer.STATUS.NORMAL || renderer.frameBuffer == null || renderer.world == null) {
			return;
		}

		if (renderer.shaderType != null && renderer.shaderType != appliedShader) {
			renderer.world.a(renderer.getShader(renderer.shaderType));
			appliedShader = renderer.shaderType;
		}

		if (renderer.cameraMode == UI3DRenderer.CAMERA_MODE.ROTATE) {
			orbit();
		} else {
			renderer.updateTransition();
		}

		renderer.uiHelper.update(renderer.frameDelta);

		renderer.frameBuffer.clear(renderer.clearColor);
		renderer.world.renderScene(renderer.frameBuffer);
		renderer.world.draw(renderer.frameBuffer);
		if (renderer.transitionListener != null) {
			renderer.transitionListener.draw();
		}
		renderer.frameBuffer.display();
	}

	/**
	 * Puts the camera at the renderer's yaw, pitch and distance from the target, looking at it.
	 */
	private void orbit() {
		float pitch = renderer.cameraPitch;
		float yaw = renderer.cameraYaw;
		float distance = renderer.cameraDistance;
		SimpleVector target = renderer.cameraTarget;
		position.b(target.x + distance * (float) (Math.cos(pitch) * Math.cos(yaw)),
				target.y + distance * (float) Math.sin(pitch),
				target.z + distance * (float) (Math.cos(pitch) * Math.sin(yaw)));
		direction.b(target.x - position.x, target.y - position.y, target.z - position.z);
		renderer.camera.e(position);
		renderer.camera.a(direction, up);
	}
}
