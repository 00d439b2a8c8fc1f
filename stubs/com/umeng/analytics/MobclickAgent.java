// Stands in for the Umeng analytics SDK here: reports are kept in memory, nothing is sent.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

	/** Every report in the order given, e.g. "event PayRequest {价格=6.0}" or "pageStart MainActivity". */
	public static final List<String> records = Collections.synchronizedList(new ArrayList<String>());

	public static void onEvent(Context context, String eventId, Map<String, String> params) {
		records.add("event " + eventId + " " + params);
	}

	public static void onPageStart(String page) {
		records.add("pageStart " + page);
	}

	public static void onPageEnd(String page) {
		records.add("pageEnd " + page);
	}
}
