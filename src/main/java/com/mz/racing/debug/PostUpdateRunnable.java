/*
 * Each run invalidates the debug window's view, so Android redraws it later.
 */
package com.mz.racing.debug;

/**
 * 在UI线程里刷新调试窗体的视图
 */
class PostUpdateRunnable implements Runnable {
	private final DebugWindow window;

	PostUpdateRunnable(DebugWindow window) {
		this.window = window;
	}

	@Override
	public void run() {
		window.view.invalidate();
	}
}
