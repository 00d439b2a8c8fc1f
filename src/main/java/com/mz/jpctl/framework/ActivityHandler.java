/*
 * Hands every Message to the owning GameActivity's handleMessage on the Looper of the thread that
 * created the Handler, which is onCreate's thread.
 */
package com.mz.jpctl.framework;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class ActivityHandler extends Handler {
	final GameActivity activity;

	ActivityHandler(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.handleMessage(msg);
	}

}
