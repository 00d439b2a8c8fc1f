package com.mz.jpctl.context;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.mz.jpctl.anim.AnimationSystem;
import com.mz.jpctl.components.RenderCallback;
import com.mz.jpctl.components.Renderer;
import com.mz.jpctl.components.SceneFactory;
import com.mz.jpctl.components.SceneManager;
import com.mz.jpctl.framework.FrameListener;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.resource.ResourceManager;
import com.mz.jpctl.scene.SceneView;
import com.mz.jpctl.util.Assets;
import com.mz.jpctl.util.DebugTextRenderer;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.GLSLShader;
import com.threed.jpct.RGBColor;
import com.threed.jpct.World;
import com.threed.jpct.r;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The frame loop of one game, run by its GL view's render thread. Each frame it hands the
 * queued messages and touches to the scene, advances the scene while the game runs, draws the
 * world and tells the frame listener. Calls from other threads are queued for the next frame.
 */
public class GameController implements GLSurfaceView.Renderer, SceneManager, Renderer {
	public enum GameState {
		RUNNING, PAUSE
	}

	private static final RGBColor CLEAR_COLOR = new RGBColor(0, 0, 0, 255);

	private final SceneFactory sceneFactory;
	private GameContext gameContext;
	private SceneView scene;
	private FrameBuffer frameBuffer;

	private volatile GameState state = GameState.RUNNING;
	private volatile FrameListener callback;

	private final ArrayList<Runnable> tasks = new ArrayList<Runnable>();
	private final ArrayList<Runnable> runningTasks = new ArrayList<Runnable>();
	private final ArrayList<RenderCallback> renderCallbacks = new ArrayList<RenderCallback>();
	private final AnimationSystem animationSystem = new AnimationSystem();

	private int frames;
	private long fpsStart;
	private volatile int fps;

	public GameController(SceneFactory sceneFactory) {
		this.sceneFactory = sceneFactory;
	}

	@Override
	public void setGameContext(GameContext context) {
		this.gameContext = context;
	}

	@Override
	public Context getContext() {
		return gameContext.getContext();
	}

	public AnimationSystem getAnimationSystem() {
		return animationSystem;
	}

	public GameState getState() {
		return state;
	}

	public FrameBuffer getFrameBuffer() {
		return frameBuffer;
	}

	/** Frames drawn in the last full second. */
	public int getFps() {
		return fps;
	}

	/** The listener told after each frame is drawn; null stops the calls. */
	public void setCallback(FrameListener callback) {
		this.callback = callback;
	}

	/** Stops advancing the scene; the scene's onPause runs on the render thread. */
	public void pause() {
		state = GameState.PAUSE;
		post(new Runnable() {
			@Override
			public void run() {
				scene.onPause();
			}
		});
	}

	/** Advances the scene again; the scene's onResume runs on the render thread. */
	public void resume() {
		state = GameState.RUNNING;
		gameContext.getTimer().restart();
		post(new Runnable() {
			@Override
			public void run() {
				scene.onResume();
			}
		});
	}

	/** Draws the current frame again, for instance after the surface came back, in any state. */
	public void restore() {
		requestRender();
	}

	@Override
	public void sendMessage(int what, Object obj) {
		sendMessages(what, new Object[] { obj });
	}

	@Override
	public void sendMessages(final int what, final Object[] objs) {
		post(new Runnable() {
			@Override
			public void run() {
				scene.handleMessage(what, objs, gameContext.getWorld(), frameBuffer);
			}
		});
	}

	/** Hands a copy of the event to the scene on the render thread. */
	public void dispatchTouch(MotionEvent event) {
		final MotionEvent copy = MotionEvent.obtain(event);
		post(new Runnable() {
			@Override
			public void run() {
				scene.touch(copy);
				copy.recycle();
			}
		});
	}

	@Override
	public void destroyScene() {
		synchronized (this) {
			if (scene != null) {
				scene.destroy();
				scene = null;
			}
			synchronized (tasks) {
				tasks.clear();
			}
		}
	}

	@Override
	public SceneView getView() {
		return scene;
	}

	@Override
	public void addCallback(RenderCallback callback) {
		synchronized (renderCallbacks) {
			renderCallbacks.add(callback);
		}
	}

	/** The shader the world's models share by default, for effects over the whole scene. */
	@Override
	public r getShader() {
		return getShaderProgram();
	}

	@Override
	public GLSLShader getShaderProgram() {
		return ResourceManager.getInstance().getShader(Res.SHADER_TYPE.DEFAULT, true).getGlslShader();
	}

	private void post(Runnable task) {
		synchronized (tasks) {
			tasks.add(task);
		}
		requestRender();
	}

	private void requestRender() {
		if (gameContext != null && gameContext.getRenderView() != null) {
			gameContext.getRenderView().requestRender();
		}
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		synchronized (this) {
			if (frameBuffer != null) {
				frameBuffer.c();
				frameBuffer = null;
			}
		}
	}

	/**
	 * Makes a frame buffer of the surface's size. The first scene is created here, once the
	 * frame buffer exists.
	 */
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		synchronized (this) {
			if (frameBuffer == null || frameBuffer.d() != width || frameBuffer.e() != height) {
				if (frameBuffer != null) {
					frameBuffer.c();
				}
				frameBuffer = new FrameBuffer(gl, width, height);
				DebugTextRenderer.getInstance().setFrameBuffer(frameBuffer);
			}
			if (scene == null) {
				scene = sceneFactory.createScene(gameContext.getConfig().getInitialScene());
				scene.create();
			}
		}
		requestRender();
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		synchronized (this) {
			if (scene == null || frameBuffer == null) {
				return;
			}
			World world = gameContext.getWorld();
			long delta = gameContext.getTimer().tick();
			Assets.getInstance().setDeltaTime(delta / 1000f);
			countFrame();

			synchronized (tasks) {
				runningTasks.addAll(tasks);
				tasks.clear();
			}
			for (int i = 0; i < runningTasks.size(); i++) {
				runningTasks.get(i).run();
			}
			runningTasks.clear();

			if (state == GameState.RUNNING) {
				scene.updateScene(delta);
				animationSystem.update(delta);
			}

			frameBuffer.clear(CLEAR_COLOR);
			scene.render();
			synchronized (renderCallbacks) {
				for (int i = 0; i < renderCallbacks.size(); i++) {
					RenderCallback c = renderCallbacks.get(i);
					c.beforeRender(world, frameBuffer);
					if (c.isRunOnce()) {
						renderCallbacks.remove(i--);
					}
				}
			}
			world.renderScene(frameBuffer);
			world.draw(frameBuffer);
			scene.drawLensFlares();
			scene.postDraw(world, frameBuffer, SystemClock.uptimeMillis());
			frameBuffer.display();
		}

		FrameListener l = callback;
		if (l != null) {
			l.onDrawFrame();
		}
		if (state == GameState.RUNNING) {
			requestRender();
		}
	}

	private void countFrame() {
		long now = SystemClock.uptimeMillis();
		if (fpsStart == 0) {
			fpsStart = now;
		}
		frames++;
		if (now - fpsStart >= 1000) {
			fps = frames;
			frames = 0;
			fpsStart = now;
		}
	}
}
