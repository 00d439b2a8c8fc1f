package com.mz.racing.view2d.game;

/**
 * Redraws the HUD a moment after postDelayedAction.
 */
class DelayedActionTask implements Runnable {

	final GameViewManager manager;

	DelayedActionTask(GameViewManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		manager.refresh();
	}
}
