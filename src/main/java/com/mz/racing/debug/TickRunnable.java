/*
 * Each run calls showPerformanceInfo on the performance profiling window given at construction.
 */
package com.mz.racing.debug;

/**
 * 在UI线程里显示性能信息
 */
class TickRunnable implements Runnable {
	private final PerformanceProfilingWindow window;

	TickRunnable(PerformanceProfilingWindow window) {
		this.window = window;
	}

	@Override
	public void run() {
		window.showPerformanceInfo();
	}
}
