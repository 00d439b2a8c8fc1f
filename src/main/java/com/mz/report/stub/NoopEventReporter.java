package com.mz.report.stub;

import android.content.Context;

import com.mz.report.EventReporter;

import java.util.Map;

/**
 * Accepts every event and reports nothing.
 */
public class NoopEventReporter extends EventReporter
{

	@Override
	public void onEvent(Context context, String eventId, Map<String, Object> params)
	{

	}

}
