package com.mz.jpctl.debug;

import android.content.Context;

/**
 * Told of every uncaught exception by CrashHandler.
 */
public interface CrashListener {
	void reportException(Context context, Throwable e);
}
