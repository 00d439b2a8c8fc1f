package com.mz.jpctl.context;

import android.content.Context;
import android.os.SystemClock;

import com.mz.jpctl.components.RenderView;
import com.mz.jpctl.components.Renderer;
import com.mz.jpctl.components.SceneManager;
import com.mz.jpctl.config.EngineConfig;
import com.mz.jpctl.config.GameConfig;
import com.mz.jpctl.scene.SceneView;
import com.mz.jpctl.util.TouchData;
import com.mz.jpctl.util.WindowController;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;

/**
 * Everything one registered game consists of; GameRegistry fills it in when the game is
 * registered.
 */
public class GameContext {
	private Context context;
	private GameConfig config;
	private TouchData touchData;
	private World world;
	private final Environment environment = new Environment();
	private final Timer timer = new Timer();
	private RenderView renderView;
	private SceneManager sceneManager;
	private GameController controller;
	private Renderer renderer;
	private WindowController windowController;

	public void init(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public void setConfig(GameConfig config) {
		this.config = config;
	}

	public GameConfig getConfig() {
		return config;
	}

	public void setTouchData(TouchData touchData) {
		this.touchData = touchData;
	}

	public TouchData getTouchData() {
		return touchData;
	}

	public void setWorld(World world) {
		this.world = world;
	}

	public World getWorld() {
		return world;
	}

	public Environment getEnvironment() {
		return environment;
	}

	public Timer getTimer() {
		return timer;
	}

	public void setRenderView(RenderView renderView) {
		this.renderView = renderView;
	}

	public RenderView getRenderView() {
		return renderView;
	}

	public void setSceneManager(SceneManager sceneManager) {
		this.sceneManager = sceneManager;
	}

	public SceneManager getSceneManager() {
		return sceneManager;
	}

	/** The scene the game shows now, or null before the first one is created. */
	public SceneView getScene() {
		return sceneManager.getView();
	}

	public void setController(GameController controller) {
		this.controller = controller;
	}

	public GameController getGameController() {
		return controller;
	}

	/** The controller, under the name the activity pauses and resumes the engine with. */
	public GameController getEngine() {
		return controller;
	}

	public void setRenderer(Renderer renderer) {
		this.renderer = renderer;
	}

	public Renderer getRenderer() {
		return renderer;
	}

	public FrameBuffer getFrameBuffer() {
		return controller.getFrameBuffer();
	}

	public void setWindowController(WindowController windowController) {
		this.windowController = windowController;
		windowController.setGameContext(this);
	}

	/**
	 * Fog of the game's world. The mode is jPCT's fogging switch (1 on, 0 off); fog is only
	 * turned on when EngineConfig.useFog is set.
	 */
	public final class Environment {
		public void setMode(int mode) {
			world.setFogging(EngineConfig.useFog ? mode : 0);
		}

		public void setFog(float start, float distance, int red, int green, int blue) {
			world.setFogParameters(start, distance, red, green, blue);
		}
	}

	/**
	 * Frame timing: the time between frames, and the pause that keeps the frame rate at or
	 * below the limit.
	 */
	public static final class Timer {
		private long minFrameTime;
		private long lastFrame;

		/** Highest frames per second; 0 or less means no limit. */
		public void setFrameRate(int fps) {
			minFrameTime = fps > 0 ? 1000L / fps : 0L;
		}

		/**
		 * Waits out the rest of the frame time if the frame came too soon, then returns the
		 * milliseconds since the previous frame (0 for the first).
		 */
		public long tick() {
			long now = SystemClock.uptimeMillis();
			if (lastFrame != 0 && now - lastFrame < minFrameTime) {
				SystemClock.sleep(minFrameTime - (now - lastFrame));
				now = SystemClock.uptimeMillis();
			}
			long delta = lastFrame == 0 ? 0 : now - lastFrame;
			lastFrame = now;
			return delta;
		}

		/** Forgets the previous frame, so the time spent paused is not counted. */
		public void restart() {
			lastFrame = 0;
		}
	}
}
