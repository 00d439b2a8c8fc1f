/*
 * Routes platform log calls through one static flag that starts true. After disableLogging runs,
 * every method except forceDebug stops writing, and nothing here sets the flag back. The
 * one-argument log and error variants use a fixed tag.
 */
package com.mz.baseutils;

import android.util.Log;

public class Logger {

    private static boolean enabled = true;

    public static void disableLogging() {
        enabled = false;
    }

    public static void error(String logtag, String msg) {
        if (enabled) {
            Log.e(logtag, msg);
        }
    }

    public static void debug(String logtag, String msg) {
        if (enabled) {
            Log.d(logtag, msg);
        }
    }

    /**
     * forceDebug ignores the flag, so it still writes after disableLogging.
     */
    public static void forceDebug(String logtag, String msg) {
        Log.d(logtag, msg);
    }

    public static boolean isLoggingEnabled() {
        return enabled;
    }

    public static void warning(String logtag, String msg) {
        if (enabled) {
            Log.w(logtag, msg);
        }
    }

    private static final String TAG = "jpctl";

    public static void log(String msg) {
        if (enabled) {
            Log.i(TAG, msg);
        }
    }

    public static void log(String logtag, String msg) {
        if (enabled) {
            Log.i(logtag, msg);
        }
    }

    public static void error(String msg) {
        if (enabled) {
            Log.e(TAG, msg);
        }
    }
}
