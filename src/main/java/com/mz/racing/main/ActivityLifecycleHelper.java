/*
 * Static hooks that an Activity calls from its lifecycle methods to drive the game's shared
 * singletons. On create, it logs the activity, records it as current for game statistics, and
 * initializes the app, payment and ad services. On destroy, it releases music, sound effects and
 * ads. Pause and resume mirror each other: pause stops the stats timer, tells every configured
 * report SDK's page tracker and pauses all three audio managers. Resume reverses those steps and
 * also pushes account state and player level to each report SDK.
 */
package com.mz.racing.main;

import android.app.Activity;
import android.content.Context;

import com.mz.advertisement.AdLifecycle;
import com.mz.advertisement.Advertisement;
import com.mz.fee.Fee;
import com.mz.baseutils.Logger;
import com.mz.jpctl.audio.MusicManager;
import com.mz.jpctl.audio.SoundEffectManager;
import com.mz.jpctl.sound.SoundManager;
import com.mz.b.text.RawRes;
import com.mz.notify.NotifySdk;
import com.mz.racing.config.SdkConfig;
import com.mz.racing.play.Race;
import com.mz.racing.play.Race.RaceType;
import com.mz.racing.stats.GameStatsHelper;
import com.mz.report.ReportManager;

public final class ActivityLifecycleHelper {

	/**
	 * Goes up by one on each pause and down by one on each resume, so after every matched pair it
	 * is back at its starting value of 1.
	 */
	private static int pauseCount = 1;

	public static String getActivityName(Activity activity) {
		return activity.getClass().getName();
	}

	public static void playMainMusic() {
		MusicManager.getInstance().play(RawRes.game_2d, true);
	}

	/**
	 * Picks the 3D track by race type: boss fights get their own track and other races the normal
	 * one. With no current race, no music is started.
	 */
	public static void playRaceMusic() {
		Race race = GameInterface.getInstance().getRace();
		if (race != null) {
			if (Race.RaceType.BOSS_FIGHT == race.getType()) {
				MusicManager.getInstance().play(RawRes.game_3d_bossfight, true);
			} else {
				MusicManager.getInstance().play(RawRes.game_3d, true);
			}
		}
	}

	public static void onActivityCreate(Activity activity) {
		Logger.log(getActivityName(activity) + " onCreate");
		Logger.log("task id: " + activity.getTaskId());
		GameStatsHelper.setCurrentActivity(activity);

		// Runs after the current activity is recorded for stats, so these initializers see an
		// activity that is already registered.
		AppInitializer.init(activity);
		Fee.getInstance().init(activity);
		Advertisement.getInstance().init(activity);
	}

	public static void onActivityDestroy(Activity activity) {
		Logger.log(getActivityName(activity) + " onDestory");
		MusicManager.getInstance().release();
		SoundEffectManager.getInstance().release();
		Advertisement.release((Context) activity);
		AdLifecycle.onDestroy(activity);
	}

	public static void onActivityPause(Activity activity) {
		Logger.log(getActivityName(activity) + " onPause");
		GameStatsHelper.stopTimer();

		// SdkConfig.reportSdkTypes is walked by index with valueAt, so each configured SDK type
		// gets its own ReportManager instance and callback.
		for (int i = 0; i < SdkConfig.reportSdkTypes.size(); i++) {
			ReportManager.getInstance(SdkConfig.reportSdkTypes.valueAt(i)).pageTracker.onPause(activity);
		}

		pauseCount += 1;
		MusicManager.getInstance().pause();
		SoundEffectManager.getInstance().pause();
		SoundManager.getInstance().pause();
		NotifySdk.sendNotifyBroadcast(activity);
	}

	public static void onActivityResume(Activity activity) {
		Logger.log(getActivityName(activity) + " onResume");
		GameStatsHelper.setCurrentActivity(activity);
		GameStatsHelper.startTimer();

		for (int i = 0; i < SdkConfig.reportSdkTypes.size(); i++) {
			ReportManager.getInstance(SdkConfig.reportSdkTypes.valueAt(i)).pageTracker.onResume(activity);
		}

		// Both branches make the same call on every report SDK. The only difference is whether
		// initAccount receives true or false, taken from Fee.config.accountFlag.
		if (Fee.config.accountFlag) {
			for (int i = 0; i < SdkConfig.reportSdkTypes.size(); i++) {
				ReportManager.getInstance(SdkConfig.reportSdkTypes.valueAt(i)).accountReporter.initAccount(activity, true);
			}
		} else {
			for (int i = 0; i < SdkConfig.reportSdkTypes.size(); i++) {
				ReportManager.getInstance(SdkConfig.reportSdkTypes.valueAt(i)).accountReporter.initAccount(activity, false);
			}
		}

		// The rating from GameStatsHelper is sent to each report SDK as the player's level on
		// every resume.
		int level = GameStatsHelper.getRating();
		Logger.log("set LV: " + level);

		for (int i = 0; i < SdkConfig.reportSdkTypes.size(); i++) {
			ReportManager.getInstance(SdkConfig.reportSdkTypes.valueAt(i)).accountReporter.setLevel(level);
		}
		pauseCount -= 1;
		MusicManager.getInstance().resume();
		SoundEffectManager.getInstance().resume();
		SoundManager.getInstance().resume();
	}

	public static void onActivityStop(Activity activity) {
		Logger.log(getActivityName(activity) + " onStop");
	}

}
