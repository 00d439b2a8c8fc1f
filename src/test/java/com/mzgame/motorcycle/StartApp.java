// Stand-in for the Android host: runs the app in Robolectric (mvn -B test -Dtest=StartApp).
package com.mzgame.motorcycle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mz.racing.activity.FirstActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Launches FirstActivity under CmgameApplication, starts each activity the app asks for, runs the
 * main looper, drives each GLSurfaceView's renderer on a GL thread, and writes a screenshot of each
 * screen to target/screens/ with the texts it shows. -Dstart.seconds sets how long it runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	private static final long FRAME = 25;
	private final List<GLSurfaceView> surfaces = new ArrayList<GLSurfaceView>();
	private volatile boolean running = true;
	private int screens;

	@Test
	public void start() throws Exception {
		// frames come at the display's pace, as the looper's clock moves, not all at once
		ShadowChoreographer.setPaused(true);
		// the redeem server's stand-in, on this machine
		System.setProperty("exchange.base", new example.exchange.RedeemServer(0).getBaseUrl());
		Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<ActivityController<? extends Activity>>();
		stack.push(focus(Robolectric.buildActivity(FirstActivity.class).setup(), true));
		long end = System.currentTimeMillis() + 1000L * Long.getLong("start.seconds", 15);
		try {
			while (!stack.isEmpty() && System.currentTimeMillis() < end) {
				Thread.sleep(FRAME);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME));
				Activity top = stack.peek().get();
				Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				if (next != null) {
					shot(top);
					focus(stack.peek(), false).pause();
					Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
					ActivityController<? extends Activity> started = focus(Robolectric.buildActivity(c, next).setup(), true);
					if (top.isFinishing()) {
						stack.pop().stop().destroy();
					} else {
						stack.peek().stop();
					}
					stack.push(started);
				} else if (top.isFinishing()) {
					shot(top);
					focus(stack.pop(), false).pause().stop().destroy();
					if (!stack.isEmpty()) {
						focus(stack.peek().restart().resume(), true);
					}
				} else {
					drive(top.getWindow().getDecorView());
				}
			}
			if (!stack.isEmpty()) {
				shot(stack.peek().get());
			}
		} finally {
			running = false;
		}
	}

	/** Gives or takes the window focus, where the activity's window shows. */
	private static ActivityController<? extends Activity> focus(ActivityController<? extends Activity> activity, boolean focus) {
		return activity.get().getWindow().getDecorView().isAttachedToWindow() ? activity.windowFocusChanged(focus) : activity;
	}

	/** Starts a GL thread for each new GLSurfaceView, as Android does once its surface exists. */
	private void drive(View v) {
		if (v instanceof GLSurfaceView && !surfaces.contains(v) && v.getWidth() > 0) {
			final GLSurfaceView view = (GLSurfaceView) v;
			final GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(view, "mRenderer");
			surfaces.add(view);
			new Thread("GLThread " + surfaces.size()) {
				@Override
				public void run() {
					renderer.onSurfaceCreated(null, null);
					renderer.onSurfaceChanged(null, view.getWidth(), view.getHeight());
					while (running && view.isAttachedToWindow()) {
						renderer.onDrawFrame(null);
						try {
							Thread.sleep(16);
						} catch (InterruptedException e) {
							return;
						}
					}
				}
			}.start();
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				drive(((ViewGroup) v).getChildAt(i));
			}
		}
	}

	/** Writes the activity's window to target/screens/ and prints the texts shown on it. */
	private void shot(Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		if (!root.isAttachedToWindow()) {
			return;
		}
		String name = String.format("%02d-%s", ++screens, activity.getClass().getSimpleName());
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens", name + ".png");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		StringBuilder texts = new StringBuilder();
		texts(root, texts);
		System.out.println("SCREEN " + file + ":" + texts);
	}

	private void texts(View v, StringBuilder texts) {
		if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
			texts.append(" [").append(((TextView) v).getText()).append(']');
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), texts);
			}
		}
	}
}
