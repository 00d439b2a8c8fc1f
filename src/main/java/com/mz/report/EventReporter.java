package com.mz.report;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public abstract class EventReporter
{

	/**
	 * 自定义事件: an event id with its parameters.
	 */
	public abstract void onEvent(Context context, String eventId, Map<String, Object> params);

	/**
	 * A parameter map holding one entry, to which more can be added.
	 */
	public static Map<String, Object> createParams(String key, String value)
	{
		Map<String, Object> params = new HashMap<String, Object>();
		params.put(key, value);
		return params;
	}
}
