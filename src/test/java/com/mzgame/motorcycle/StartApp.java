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
		Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<ActivityController<? extends Activity>>();
		stack.push(Robolectric.buildActivity(FirstActivity.class).setup());
		long end = System.currentTimeMillis() + 1000L * Long.getLong("start.seconds", 15);
		try {
			while (!stack.isEmpty() && System.currentTimeMillis() < end) {
				Thread.sleep(FRAME);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME));
				Activity top = stack.peek().get();
				Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				if (next != null) {
					shot(top);
					stack.peek().pause();
					Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
					ActivityController<? extends Activity> started = Robolectric.buildActivity(c, next).setup();
					if (top.isFinishing()) {
						stack.pop().stop().destroy();
					} else {
						stack.peek().stop();
					}
					stack.push(started);
				} else if (top.isFinishing()) {
					shot(top);
					stack.pop().pause().stop().destroy();
					if (!stack.isEmpty()) {
						stack.peek().restart().resume();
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
