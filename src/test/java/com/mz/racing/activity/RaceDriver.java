/*
 * Starts the race activity from a menu's launch request, then stands in for Android's GL thread
 * and surface callbacks so the race can run under Robolectric. The constructor sets up the
 * activity, finds the first GLSurfaceView in its view tree, reads its renderer by reflection and
 * starts a thread that creates an 800x480 surface and draws a frame about every 5 ms. Each step
 * call advances the main looper, rethrows anything the GL thread threw and hands every newly shown
 * StartViewLock a canvas-backed holder. stop has to be called when a test ends: it ends the draw
 * loop, waits for the thread, then tears the activity down.
 */
package com.mz.racing.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.play.data.GameData;
import com.mz.racing.util.GameLauncher;
import com.mz.racing.view2d.game.StartViewLock;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs the race that the menu starts for the race tests as Android would: a GL thread draws the
 * renderer's frames, each countdown view that comes on screen gets a surface, the main looper steps.
 */
public class RaceDriver {
	public final ActivityController<RaceActivity> controller;
	public final RaceActivity activity;
	/**
	 * Views that were given a holder while shown; a view is dropped once hidden, so it gets
	 * surfaceCreated again if it is shown again.
	 */
	private final Set<View> surfaces = new HashSet<View>();
	private final Thread glThread;
	private volatile boolean running = true;
	/**
	 * Volatile because the GL thread writes it and the test thread reads it in step.
	 */
	private volatile Throwable failure;

	public RaceDriver(Activity menu, GameData data) {
		// start runs as the argument to this(...), so the menu has asked for the race before the
		// activity is built from the recorded intent.
		this(start(menu, data));
	}

	/** Runs the race whose start the app asked for. */
	public RaceDriver(Intent intent) {
		controller = Robolectric.buildActivity(RaceActivity.class, intent).setup();
		activity = controller.get();
		GLSurfaceView view = find(activity.getWindow().getDecorView(), GLSurfaceView.class);
		// The renderer is read by reflection so this thread can call it directly; it gets null for
		// every GL argument, so it must not use them.
		final GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(view, "mRenderer");
		glThread = new Thread("GLThread") {
			@Override
			public void run() {
				try {
					renderer.onSurfaceCreated(null, null);
					renderer.onSurfaceChanged(null, 800, 480);
					while (running) {
						renderer.onDrawFrame(null);
						Thread.sleep(5);
					}
				} catch (Throwable t) {
					// Any throwable, including an error, ends the draw loop and is kept for the
					// next step to report.
					failure = t;
				}
			}
		};
		glThread.start();
	}

	private static Intent start(Activity menu, GameData data) {
		GameLauncher.startGame(menu, data);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	public void stop() throws InterruptedException {
		// The loop flag is cleared and the thread joined before the activity is destroyed, so no
		// frame is drawn during teardown.
		running = false;
		glThread.join();
		controller.pause().stop().destroy();
	}

	/**
	 * Runs the main looper, its clock ms ahead, and returns the race. Before the start the clock
	 * keeps to the wall clock, as the countdown does.
	 */
	public Race step(long ms) throws InterruptedException {
		// The real sleep gives the GL thread time to draw frames between looper runs.
		Thread.sleep(10);
		Race race = GameInterface.getInstance().getRace();
		boolean countdown = race != null && race.getCurrentState() == Race.State.PRESTART;
		// During PRESTART the looper advances only 10 ms whatever is asked, matching the 10 ms
		// slept: step(200) moves the clock 10 ms in the countdown and 200 ms after it; with no
		// race yet the full ms is used.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(countdown ? 10 : ms));
		if (failure != null) {
			throw new AssertionError(failure);
		}
		surface(activity.getWindow().getDecorView());
		return GameInterface.getInstance().getRace();
	}

	private void surface(View v) {
		if (v instanceof StartViewLock) {
			// add returns false for a view already given a holder, so surfaceCreated runs once per
			// showing.
			if (v.isShown() && surfaces.add(v)) {
				CanvasHolder holder = new CanvasHolder();
				ReflectionHelpers.setField(StartViewLock.class, v, "mHolder", holder);
				((StartViewLock) v).surfaceCreated(holder);
			} else if (!v.isShown()) {
				surfaces.remove(v);
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				surface(((ViewGroup) v).getChildAt(i));
			}
		}
	}

	private static class CanvasHolder extends ShadowSurfaceView.FakeSurfaceHolder {
		/**
		 * The bitmap is the same 800x480 size as the surface given to the renderer.
		 */
		private final Canvas canvas = new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888));

		@Override
		public Canvas lockCanvas() {
			return canvas;
		}
	}

	/**
	 * Depth-first search returning the first view of the type, or null if there is none.
	 */
	private static <T> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T found = find(((ViewGroup) v).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
