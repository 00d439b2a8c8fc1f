/*
 * Each run triggers one vibration through Util.vibrate.
 */
package com.mz.racing.main;

import com.mz.racing.view2d.util.Util;

/**
 * 打开震动时震一下作为反馈
 */
class VibrateRunnable implements Runnable {

	VibrateRunnable(MainPage page) {
	}

	@Override
	public void run() {
		Util.vibrate();
	}
}
