// Stands in for the Umeng online-config SDK here: the parameters are held in memory, no server is asked.
package com.umeng.onlineconfig;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OnlineConfigAgent {

	private static final OnlineConfigAgent instance = new OnlineConfigAgent();

	/** The online parameters by name; each update hands them to the listener. */
	public final Map<String, String> values = new HashMap<String, String>();

	public boolean debugMode;

	public String appKey;

	public String channel;

	private UmengOnlineConfigureListener listener;

	public static OnlineConfigAgent getInstance() {
		return instance;
	}

	public void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public void setOnlineConfigListener(UmengOnlineConfigureListener listener) {
		this.listener = listener;
	}

	public void updateOnlineConfig(Context context, String appKey, String channel) {
		this.appKey = appKey;
		this.channel = channel;
		if (listener != null) {
			listener.onDataReceived(new JSONObject(values));
		}
	}
}
