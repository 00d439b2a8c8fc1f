// Stands in for the Umeng online-config SDK here: told the online parameters on each update.
package com.umeng.onlineconfig;

import org.json.JSONObject;

public interface UmengOnlineConfigureListener {

	void onDataReceived(JSONObject data);
}
