package com.mz.racing.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.mz.racing.play.item.ItemManager;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs MainActivity for the menu tests with a new player's save (past the scripted first race)
 * and clicks views by tag as a user would. Pages switch on the wall clock, so time passes for real.
 */
public class MenuDriver {
	public final MainActivity activity;

	public MenuDriver() {
		ShadowChoreographer.setPaused(true);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The item counts a new save starts with, which an earlier test in this JVM may have spent.
		ItemManager.getInstance().loadDefinitions(activity);
		Init.reload(activity);
		Init.loadProgress(activity);
		Init.loadPlayerData(activity);
		PlayerInfo.getInfo().IS_FIRST_CHALLGE_BOSS = false;
	}

	/** Clicks the view with this tag in the latest dialog, or else on the page, then waits. */
	public void click(String tag, int waitMs) {
		View view = null;
		if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
			view = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(tag);
		}
		if (view == null) {
			view = activity.getWindow().getDecorView().findViewWithTag(tag);
		}
		view.performClick();
		idle(waitMs);
	}

	/** Clicks the view with this id in the latest dialog, then waits. */
	public void clickInDialog(int id, int waitMs) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		idle(waitMs);
	}

	public static void idle(int ms) {
		for (int i = 0; i < ms; i += 25) {
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
		}
	}
}
