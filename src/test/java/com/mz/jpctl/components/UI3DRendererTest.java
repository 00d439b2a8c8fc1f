/*
 * Loads a real batch through AsyncLoading under Robolectric and pumps the main looper until the
 * request queue is empty. A background thread keeps drawing frames while the test stops the
 * renderer, adds the loaded object and starts the renderer again, expecting one more world object
 * and the NORMAL status. The second test destroys AsyncLoading after loading and checks that the
 * dropped batch's listener never runs. tearDown stops the drawing loop and destroys the loader
 * even when a test fails.
 */
package com.mz.jpctl.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.mz.jpctl.resource.Res;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The garage's 3D view: a model loads on the loading thread, and the UI thread adds it to the
 * world between stop() and start() while the render thread keeps drawing.
 */
@RunWith(RobolectricTestRunner.class)
public class UI3DRendererTest {
	/**
	 * Volatile, so the drawing thread sees the flag cleared by the test or by tearDown and leaves
	 * its loop.
	 */
	private volatile boolean drawing = true;

	@After
	public void tearDown() {
		drawing = false;
		AsyncLoading.destroy();
	}

	@Test
	public void loadedModelJoinsTheWorldWhileTheRenderThreadIsStopped() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Res.init(activity);
		UI3DRenderer renderer = new UI3DRenderer(activity);
		renderer.initialize();
		final GlRenderer gl = new GlRenderer(renderer, true);
		// The surface callbacks are called directly with an 800 by 480 size, which gives the
		// renderer its frame buffer before start.
		gl.onSurfaceCreated(null, null);
		gl.onSurfaceChanged(null, 800, 480);
		assertNotNull(renderer.getFrameBuffer());
		renderer.start();
		gl.onDrawFrame(null);
		assertEquals(UI3DRenderer.STATUS.NORMAL, renderer.status);

		AsyncLoading.create();
		LoadRequest request = new LoadRequest(AsyncLoading.getInstance());
		LoadItem item = new LoadItem(request);
		item.key = "BACKGROUND_PLANE";
		item.type = AsyncLoading.DATA_TYPE.OBJECT3D;
		request.items = new LoadItem[] { item };
		final boolean[] finished = new boolean[1];
		request.listener = new LoadListener() {
			@Override
			public void onFinish(LoadRequest r) {
				finished[0] = true;
			}
		};
		assertTrue(AsyncLoading.getInstance().submit(new LoadRequest[] { request }));
		AsyncLoading.getInstance().resumeLoading();
		// the listener's message and the batch's clearing are sent apart
		for (int i = 0; i < 250 && AsyncLoading.getInstance().hasRequests(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(finished[0]);
		assertFalse(AsyncLoading.getInstance().hasRequests());

		Thread renderThread = new Thread() {
			@Override
			public void run() {
				while (drawing) {
					gl.onDrawFrame(null);
					try {
						Thread.sleep(5);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		renderThread.start();
		// The world's object count before the add, kept for comparison after the restart.
		int objects = renderer.getWorld().b();
		renderer.stop();
		assertEquals(UI3DRenderer.STATUS.STOPPED, renderer.status);
		renderer.addObject(Res.objectCache.get("BACKGROUND_PLANE"));
		renderer.start();
		// Polls for up to 200 rounds of 5 ms instead of asserting at once, while the drawing
		// thread keeps running frames.
		for (int i = 0; i < 200 && renderer.status != UI3DRenderer.STATUS.NORMAL; i++) {
			Thread.sleep(5);
		}
		assertEquals(UI3DRenderer.STATUS.NORMAL, renderer.status);
		assertEquals(objects + 1, renderer.getWorld().b());
		// Ends and joins the drawing thread so that it does not outlive the test.
		drawing = false;
		renderThread.join();
	}

	/** A race starts while the garage still loads: its batch goes, and no listener hears of it. */
	@Test
	public void aBatchDroppedWithTheGarageCallsNothingBack() throws Exception {
		Res.init(Robolectric.buildActivity(Activity.class).setup().get());
		AsyncLoading.create();
		LoadRequest request = new LoadRequest(AsyncLoading.getInstance());
		final boolean[] finished = new boolean[1];
		request.listener = new LoadListener() {
			@Override
			public void onFinish(LoadRequest r) {
				finished[0] = true;
			}
		};
		AsyncLoading.getInstance().submit(new LoadRequest[] { request });
		AsyncLoading.getInstance().resumeLoading();
		// The batch has no items; the loop waits up to about 5 seconds for loading to stop before
		// destroying.
		for (int i = 0; i < 250 && AsyncLoading.getInstance().isLoading(); i++) {
			Thread.sleep(20);
		}
		// The loader is destroyed before the main looper is idled, so a finish message that was
		// already posted must still not reach the listener.
		AsyncLoading.destroy();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(finished[0]);
	}
}
