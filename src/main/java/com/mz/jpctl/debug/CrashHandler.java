package com.mz.jpctl.debug;

import android.content.Context;

/**
 * Default uncaught exception handler: tells the listener, then hands the exception to the
 * handler that was installed before it.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private final Context context;
	private final Thread.UncaughtExceptionHandler previous;
	private CrashListener listener;

	public CrashHandler(Context context) {
		this.context = context;
		this.previous = Thread.getDefaultUncaughtExceptionHandler();
	}

	public void setCrashListener(CrashListener listener) {
		this.listener = listener;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable e) {
		if (listener != null) {
			listener.reportException(context, e);
		}
		if (previous != null) {
			previous.uncaughtException(thread, e);
		}
	}
}
