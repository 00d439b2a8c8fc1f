/*
 * Both views are made INVISIBLE, not GONE, so they keep their layout space and the views around
 * them do not move.
 */
package com.mz.racing.view2d.game;

import android.view.View;

/**
 * Hides both crack views of a hit.
 */
class HideBothViewsTask implements Runnable {

	final GameViewManager manager;
	private final View one;
	private final View two;

	HideBothViewsTask(GameViewManager manager, View one, View two) {
		this.manager = manager;
		this.one = one;
		this.two = two;
	}

	@Override
	public void run() {
		one.setVisibility(View.INVISIBLE);
		two.setVisibility(View.INVISIBLE);
	}
}
