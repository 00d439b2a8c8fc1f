/*
 * Registers a game under "test" with a scene factory whose scenes log each callback, then drives
 * the GameController's surface and frame callbacks by hand, as a GL thread would. The first frame
 * initialises the world and updates it. A message posted through the registry reaches the scene
 * before the next update. Frames while paused do no updates but still reach the frame listener.
 * Unregistering destroys the scene and clears the scene manager's view, and tearDown unregisters
 * again so that a test failing midway leaves no "test" game behind.
 */
package com.mz.jpctl.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mz.jpctl.components.BaseSceneFactory;
import com.mz.jpctl.config.GameConfig;
import com.mz.jpctl.context.GameController;
import com.mz.jpctl.context.GameController.GameState;
import com.mz.jpctl.impl.GameSceneFactory;
import com.mz.jpctl.scene.SceneView;
import com.mz.jpctl.context.GameContext;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A game registered as GameActivity registers one, its frames driven as the GL thread would.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLoopTest {
	private final List<String> log = new ArrayList<String>();

	/**
	 * Each callback appends one entry to the shared log, so the test can assert on both which
	 * callbacks ran and their order.
	 */
	private class TestScene extends SceneView {
		TestScene(int id, GameContext context) {
			super(id, context);
			setActive(true);
		}

		@Override
		protected void initWorld(World world) {
			log.add("init");
		}

		@Override
		protected void update(World world, FrameBuffer buffer, long deltaTime) {
			log.add("update");
		}

		@Override
		public void handleMessage(int what, Object[] args, World world, FrameBuffer fb) {
			log.add("message " + what + " " + args[0]);
		}

		@Override
		public void onPause() {
			log.add("pause");
		}

		@Override
		public void onResume() {
			log.add("resume");
		}

		@Override
		public void onDestroy() {
			log.add("destroy");
		}
	}

	/**
	 * Starts on scene 1 with a frame limit of 0 and neither debug mode nor the fps display.
	 */
	private final GameConfig config = new GameConfig() {
		@Override
		public void configure(Context context) {
		}

		@Override
		public int getInitialScene() {
			return 1;
		}

		@Override
		public int getFrameLimit() {
			return 0;
		}

		@Override
		public boolean isDebugMode() {
			return false;
		}

		@Override
		public boolean isFpsVisible() {
			return false;
		}
	};

	@After
	public void tearDown() {
		GameRegistry.unregisterGame("test");
	}

	@Test
	public void framesAdvanceTheSceneUntilPausedAndAgainAfterResume() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GameInstance game = GameRegistry.registerGame("test", activity, new Handler(Looper.getMainLooper()),
				config, new GameSceneFactory(new BaseSceneFactory() {
					@Override
					public SceneView createScene(int sceneId) {
						return new TestScene(sceneId, getContext());
					}
				}), null);
		// An array, so the anonymous listener can increment the count.
		final int[] frames = new int[1];
		game.setFrameListener(new FrameListener() {
			@Override
			public void onDrawFrame() {
				frames[0]++;
			}
		});
		GameController controller = game.getContext().getGameController();

		// No GL objects exist in the test, so the GL arguments are null.
		controller.onSurfaceCreated(null, null);
		controller.onSurfaceChanged(null, 800, 480);
		// The surface change builds the context's frame buffer from the 800 by 480 size passed in.
		assertEquals(800, game.getContext().getFrameBuffer().d());
		controller.onDrawFrame(null);
		assertEquals(Arrays.asList("init", "update"), log);

		// The message is queued rather than handled at once: it shows up in the log only on the
		// next frame, before that frame's update.
		GameRegistry.getGameComponents("test").handleMessage(3500, Integer.valueOf(2));
		controller.onDrawFrame(null);
		assertEquals(Arrays.asList("init", "update", "message 3500 2", "update"), log);

		controller.pause();
		assertEquals(GameState.PAUSE, game.getState());
		controller.onDrawFrame(null);
		controller.onDrawFrame(null);
		// Two paused frames add only the single "pause" entry and no update.
		assertEquals(Arrays.asList("init", "update", "message 3500 2", "update", "pause"), log);

		controller.resume();
		assertEquals(GameState.RUNNING, game.getState());
		controller.onDrawFrame(null);
		assertEquals(Arrays.asList("init", "update", "message 3500 2", "update", "pause", "resume", "update"), log);
		// 1 + 1 + 2 + 1 = 5 draw calls, so paused frames are counted too.
		assertEquals(5, frames[0]);

		GameRegistry.unregisterGame("test");
		assertEquals("destroy", log.get(log.size() - 1));
		assertNull(game.getContext().getSceneManager().getView());
	}
}
