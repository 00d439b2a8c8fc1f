/*
 * Holds process-wide screen metrics and a per-install user id. init must run with a Context before
 * the static fields are read. It initializes Assets, copies density and screen size from it, and
 * swaps width and height so width is the larger side. It then logs the values and loads or creates
 * the user name. Later init calls do nothing because the initialized flag is set.
 */
package com.mz.racing.constant;

import android.content.Context;
import android.content.SharedPreferences;

import com.mz.jpctl.debug.DebugLog;
import com.mz.baseutils.Logger;
import com.mz.jpctl.util.Assets;

import java.util.UUID;

public class GameConstants {

    public static int screenWidth;
    public static int screenHeight;
    public static float screenDensity;

    /**
     * Set before loadUserName runs. Every init call after the first skips all loading, including
     * the user name.
     */
    private static boolean initialized = false;
    private static String userName = "";

    /**
     * 横屏游戏
     */
    private static void orderScreenSize() {
        // Example: a portrait reading of 720x1280 becomes width 1280 and height 720. Equal sides
        // are left as they are.
        if (screenWidth < screenHeight) {
            int tmp = screenHeight;
            screenHeight = screenWidth;
            screenWidth = tmp;
        }
    }

    public static void init(Context context) {
        if (!initialized) {
            loadScreenInfo(context);
            logConstants();

            initialized = true;
            loadUserName(context);
        }
    }

    /**
     * Removing the four hyphens from the UUID string leaves 32 hex characters.
     */
    private static String generateUserId() {
        UUID uuid = UUID.randomUUID();
        return uuid.toString().replaceAll("-", "");
    }

    private static void loadUserName(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                "client_preferences", Context.MODE_PRIVATE);
        // contains is checked instead of relying on the default value. A stored empty string is
        // therefore kept as the user name, and no new id is generated.
        if (preferences.contains("user_name")) {
            GameConstants.userName = preferences.getString(
                    "user_name", ""); // load mUserName
            DebugLog.log("Constant",
                    "get user name from shared preferences:" + GameConstants.userName);
        } else {
            // First run on this install: the generated id is committed so later launches reuse it.
            GameConstants.userName = generateUserId();
            DebugLog.log("Constant", "create mUserName:" + GameConstants.userName);
            SharedPreferences.Editor edit = preferences.edit();
            edit.putString("user_name", GameConstants.userName);
            DebugLog.log("Constant", "save mUserName to shared preferences:"
                    + GameConstants.userName);
            edit.commit();
        }
    }

    private static void logConstants() {
        Logger.log("---------------constant info--------------- ");
        Logger.log("screen width: " + screenWidth);
        Logger.log("screen height: " + screenHeight);
        Logger.log("screen density: " + screenDensity);
        Logger.log("---------------constant info end--------------- ");
    }

    private static void loadScreenInfo(Context context) {
        // Assets.init must run before getInstance is queried for density and size.
        Assets.init(context);
        screenDensity = Assets.getInstance().getDensity();
        screenWidth = Assets.getInstance().getScreenWidth();
        screenHeight = Assets.getInstance().getScreenHeight();
        orderScreenSize();
    }

}
