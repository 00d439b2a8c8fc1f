/*
 * Worker loop for a DebugWindow: calls onTick, sleeps for getUpdateInterval and repeats until the
 * volatile running flag is cleared, then posts a final update and calls notifyAll on the
 * MemProfilingWindow class monitor.
 */
package com.mz.racing.debug;

import com.mz.baseutils.Logger;
import com.mz.jpctl.util.ThreadUtil;

/**
 * 调试窗体的更新线程
 */
class DebugWindowThread implements Runnable {

	final DebugWindow window;

	DebugWindowThread(DebugWindow window) {
		this.window = window;
	}

	@Override
	public void run() {
		while (window.running) {
			// 处理更新时间更新UI
			window.onTick();
			// 睡眠一段时间
			ThreadUtil.sleep(window.getUpdateInterval());
		}
		window.postUpdate();
		Logger.log("debug window thread stop!");
		synchronized (MemProfilingWindow.class) {
			MemProfilingWindow.class.notifyAll();
		}
	}
}
