/*
 * Crash listener for CrashHandler that passes each uncaught exception, together with the app
 * context, to CrashReporter.reportCrash.
 */
package com.mz.racing.main;

import android.content.Context;

import com.mz.jpctl.debug.CrashListener;
import com.mz.racing.stats.CrashReporter;

class ExceptionReporter implements CrashListener {
    @Override
    public void reportException(Context appContext, Throwable e) {
        CrashReporter.reportCrash(appContext, e);
    }
}
