package com.mzgame.motorcycle;

import android.app.Application;

/**
 * The application named in the manifest. MainActivity sets debugMode once it is created, and
 * FirstActivity then opens no second MainActivity.
 */
public class CmgameApplication extends Application {

	public static boolean debugMode;
}
