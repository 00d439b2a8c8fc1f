/*
 * Keeps one static RewardState in sync with a private SharedPreferences file. load fills it from
 * disk or, when nothing is stored yet, writes its defaults back; save writes all six fields.
 */
package com.mz.racing.view2d.selectcar;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;

public final class RewardDayStore {
	/**
	 * Must be assigned before load or save is called, because both dereference it directly.
	 */
	public static RewardState rewardState;
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	/**
	 * 载入奖励状态，没有存档时写入默认值
	 */
	public static void load(Context context) {
		// Fields are reset before reading, so a missing file leaves known defaults of empty
		// strings, zero times and false flags.
		rewardState.loginDay = "";
		rewardState.netDay = "";
		rewardState.localDay = "";
		rewardState.rewardTimes = 0;
		rewardState.hasGet = false;
		rewardState.hasNetwork = false;
		SharedPreferences preferences = context.getSharedPreferences(
				"reward_7_day", Context.MODE_PRIVATE);
		// Only login_day is checked; when it is present, every other field is read with its own
		// default.
		if (preferences.contains("login_day")) {
			rewardState.loginDay = preferences.getString("login_day", "");
			rewardState.netDay = preferences.getString("net_day", "");
			rewardState.localDay = preferences.getString("local_day", "");
			rewardState.rewardTimes = preferences.getInt("reward_times", 0);
			rewardState.hasGet = preferences.getBoolean("has_get", false);
			rewardState.hasNetwork = preferences.getBoolean("has_network",
					false);
		} else {
			// On first run the defaults just set are written, so the next load finds login_day.
			save(context);
		}
	}

	/**
	 * 储存奖励状态
	 */
	public static void save(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				"reward_7_day", Context.MODE_PRIVATE).edit();
		editor.putString("login_day", rewardState.loginDay);
		editor.putString("net_day", rewardState.netDay);
		editor.putString("local_day", rewardState.localDay);
		editor.putInt("reward_times", rewardState.rewardTimes);
		editor.putBoolean("has_get", rewardState.hasGet);
		editor.putBoolean("has_network", rewardState.hasNetwork);
		// commit writes synchronously, and its boolean result is ignored.
		editor.commit();
	}
}
