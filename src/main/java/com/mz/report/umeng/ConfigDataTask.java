/*
 * Runnable that pairs the online-config listener with the received JSON, and UmengConfigListener
 * posts it to the main thread.
 */
package com.mz.report.umeng;

import org.json.JSONObject;

class ConfigDataTask implements Runnable
{

	final UmengConfigListener listener;

	private final JSONObject data;

	ConfigDataTask(UmengConfigListener listener, JSONObject data)
	{
		this.listener = listener;
		this.data = data;
	}

	@Override
	public void run()
	{
	}
}
