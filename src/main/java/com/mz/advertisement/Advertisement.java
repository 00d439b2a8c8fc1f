package com.mz.advertisement;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.mz.advertisement.data.AdState;

/**
 * 广告基类: one instance per process, of the type that the ad SDK factory makes.
 */
public abstract class Advertisement {

	/**
	 * Where in the game an ad is shown.
	 */
	public static enum AdPositionType {
		APP_EXIT, APP_RESUME, GAME_OVER, GAME_PAUSE, NONE
	}

	private static final String PREFS = "ad_state";

	public static final AdState state = new AdState();

	private static Advertisement instance;

	/**
	 * Told by the SDKs when an ad covers the game and when it closes.
	 */
	protected static AdCallback callback;

	protected Activity activity;

	protected Advertisement(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Only the first call creates the instance; the ad missions' counters are read back then.
	 */
	public static void init(Activity activity, AdSdkFactory factory, AdCallback adCallback) {
		if (instance == null) {
			instance = factory.createAdvertisement(activity);
			callback = adCallback;
			SharedPreferences p = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
			state.enabled = p.getBoolean("enabled", false);
			state.tipShown = p.getBoolean("tip_shown", false);
			state.missionCount = p.getInt("mission_count", 0);
			state.clickCount = p.getInt("click_count", 0);
		}
	}

	public static Advertisement getInstance() {
		if (instance == null) {
			throw new RuntimeException("should call Advertisement.init() first!");
		}
		return instance;
	}

	/**
	 * Keeps the ad missions' counters across launches.
	 */
	public static void save(Context context) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putBoolean("enabled", state.enabled)
				.putBoolean("tip_shown", state.tipShown)
				.putInt("mission_count", state.missionCount)
				.putInt("click_count", state.clickCount)
				.commit();
	}

	public static void onPause(Context context) {
		save(context);
	}

	/**
	 * An activity goes away; its ads would go with it.
	 */
	public static void release(Context context) {
	}

	/**
	 * The game exits.
	 */
	public static void destroy(Context context) {
		save(context);
	}

	/**
	 * Called for each new activity.
	 */
	public void init(Activity activity) {
		this.activity = activity;
	}

	public abstract AdSdkFactory.AdSdkType getAdSdkType();

	public abstract Object getAdId();

	public abstract void showAd(Activity activity, AdPositionType type);

	public abstract void showAdWithListener(Activity activity, AdListener listener);
}
