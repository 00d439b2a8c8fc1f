package com.mz.racing.view2d.game;

import android.view.View;

/**
 * Shows the second crack view of a hit.
 */
class ShowHitIconTask implements Runnable {

	final GameViewManager manager;
	private final View view;

	ShowHitIconTask(GameViewManager manager, View view) {
		this.manager = manager;
		this.view = view;
	}

	@Override
	public void run() {
		view.setVisibility(View.VISIBLE);
	}
}
