/*
 * Each run calls the memory profiling window's showMemInfo for the window given at construction.
 */
package com.mz.racing.debug;

/**
 * 在UI线程里显示内存信息
 */
class AttachViewRunnable implements Runnable {
	private final MemProfilingWindow window;

	AttachViewRunnable(MemProfilingWindow window) {
		this.window = window;
	}

	@Override
	public void run() {
		window.showMemInfo();
	}
}
