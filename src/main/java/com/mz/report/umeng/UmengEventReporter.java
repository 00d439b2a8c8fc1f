/*
 * Umeng event reporter that converts a parameter map with object values into strings and sends it
 * as one event.
 */
package com.mz.report.umeng;

import android.content.Context;

import com.mz.baseutils.Logger;
import com.mz.baseutils.StringUtil;
import com.mz.report.EventReporter;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class UmengEventReporter extends EventReporter
{

	@Override
	public void onEvent(Context context, String event_id,
			Map<String, Object> params)
	{
		Logger.debug("report", "发生事件：" + event_id);
		// With null params nothing is sent, not even an event without parameters.
		if (params != null)
		{
			Iterator<Entry<String, Object>> etr = params.entrySet().iterator();
			Map<String, String> map = new HashMap<String, String>();
			while (etr.hasNext())
			{
				Entry<String, Object> entry = etr.next();
				Logger.debug("report", "key：" + entry.getKey());
				Logger.debug("report", "value：" + entry.getValue());
				if (entry != null) {
					// Entries with an empty key are dropped, and each value is converted with
					// toString, so it must be non-null; for example 3 becomes "3".
					if (!StringUtil.isEmpty(entry.getKey())) {
						map.put(entry.getKey(), entry.getValue().toString());
					}
				}
			}
			MobclickAgent.onEvent(context, event_id, map);

		} else
		{
			return;
		}
	}
}
