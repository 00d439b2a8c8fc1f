/*
 * Tests the two profiling overlays by driving them as services. showOneTick asks
 * DebugWindow.startWindow for the service, builds it from the start intent that was recorded, and
 * polls until the chosen label has text from the window's refresh thread. It then sends the stop
 * request as a second start command to the same instance and checks the window's running flag is
 * cleared. Each test sets the window's inputs before starting it and reads its labels afterward.
 */
package com.mz.racing.debug;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.mz.b.text.IdIds;
import com.mz.jpctl.context.GameController;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The profiling windows as RaceActivity starts and stops them: an overlay refreshed by its own thread.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugWindowTest {

	/** Starts the window through DebugWindow.startWindow, waits for one tick shown, then closes it. */
	private <T extends DebugWindow> T showOneTick(Class<T> type, int labelId) throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		DebugWindow.startWindow(app, type);
		Intent start = shadowOf(app).getNextStartedService();
		ServiceController<T> controller = Robolectric.buildService(type, start).create().startCommand(0, 1);
		T window = controller.get();
		TextView label = (TextView) window.view.findViewById(labelId);
		// Up to 100 polls of 20 ms, about two seconds: the sleep lets the refresh thread run, the
		// idle runs what it posted to the main looper.
		for (int i = 0; i < 100 && label.getText().length() == 0; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		DebugWindow.stopWindow(app, type);
		// stopWindow is recorded as another started-service intent; delivering it with start id 2
		// to the same controller lets the running instance handle the stop.
		controller.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
		assertFalse(window.running);
		return window;
	}

	@Test
	public void performanceWindowCountsTheWorldsVisibleObjects() throws Exception {
		World world = new World();
		Object3D shown = new Object3D(new float[] { -1, 1, -1, 1, -1, 1 });
		world.addObject(shown);
		Object3D hidden = new Object3D(shown);
		// The copy is hidden so the world holds two objects of which only one is visible.
		hidden.setVisibility(false);
		world.addObject(hidden);
		// Static inputs are set before the service starts so its first tick has a world and
		// controller to read.
		PerformanceProfilingWindow.world = world;
		PerformanceProfilingWindow.gameController = new GameController(null);
		PerformanceProfilingWindow window = showOneTick(PerformanceProfilingWindow.class, IdIds.performance_1);
		// The first label is expected to end with the two objects added, the second with the one
		// left visible.
		assertTrue(((TextView) window.view.findViewById(IdIds.performance_1)).getText().toString().endsWith("2"));
		assertTrue(((TextView) window.view.findViewById(IdIds.performance_2)).getText().toString().endsWith("1"));
	}

	@Test
	public void memoryWindowShowsHeapFigures() throws Exception {
		MemProfilingWindow window = showOneTick(MemProfilingWindow.class, IdIds.mem_4);
		String text = ((TextView) window.view.findViewById(IdIds.mem_4)).getText().toString();
		// The text must end in digits, a dot, two digits and M, as in "12.34M"; the text is the
		// failure message.
		assertTrue(text, text.matches(".*\\d+\\.\\d\\dM"));
	}
}
