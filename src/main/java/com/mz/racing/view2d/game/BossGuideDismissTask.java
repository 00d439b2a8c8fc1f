package com.mz.racing.view2d.game;

import android.view.View;

import com.mz.racing.util.GameLauncher;

/**
 * Closes a boss guide after its time and lets the race go on.
 */
class BossGuideDismissTask implements Runnable {

	final GameViewManager manager;
	private final View background;
	private final View frame;

	BossGuideDismissTask(GameViewManager manager, View background, View frame) {
		this.manager = manager;
		this.background = background;
		this.frame = frame;
	}

	@Override
	public void run() {
		frame.clearAnimation();
		background.setVisibility(View.GONE);
		GameLauncher.sendPauseMessage();
	}
}
