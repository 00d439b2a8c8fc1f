// Stands in for the Umeng game analytics SDK here: reports and values are kept in memory, nothing is sent.
package com.umeng.analytics.game;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class UMGameAgent extends MobclickAgent {

	public static boolean debugMode;

	public static int playerLevel;

	/** The account signed in last, or null. */
	public static String profileId;

	/**
	 * Only keeps the flag, unlike the Umeng SDK, where debug mode turns on the SDK's own log
	 * output.
	 */
	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context context) {
		records.add("init " + context.getClass().getSimpleName());
	}

	public static void onResume(Context context) {
		records.add("resume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		records.add("pause " + context.getClass().getSimpleName());
	}

	public static void onProfileSignIn(String id) {
		profileId = id;
		records.add("signIn " + id);
	}

	public static void setPlayerLevel(int level) {
		playerLevel = level;
	}

	public static void startLevel(String level) {
		records.add("startLevel " + level);
	}

	public static void failLevel(String level) {
		records.add("failLevel " + level);
	}

	public static void finishLevel(String level) {
		records.add("finishLevel " + level);
	}

	public static void use(String item, int amount, double price) {
		records.add("use " + item + " " + amount + " " + price);
	}

	public static void buy(String item, int amount, double price) {
		records.add("buy " + item + " " + amount + " " + price);
	}

	public static void pay(double money, String item, int amount, double price, int source) {
		records.add("pay " + money + " " + item + " " + amount + " " + price + " " + source);
	}

	public static void bonus(double coin, int source) {
		records.add("bonus " + coin + " " + source);
	}
}
