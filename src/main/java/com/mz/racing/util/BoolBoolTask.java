/*
 * When run and a game view manager exists, hands both boolean fields to setUiEnabled; otherwise it
 * does nothing.
 */
package com.mz.racing.util;

import com.mz.racing.view2d.game.GameViewManager;

class BoolBoolTask extends GameTask {
	@Override
	public void run() {
		if (GameViewManager.isCreated())
			GameViewManager.getInstance().setUiEnabled(flagValue, secondFlagValue);
	}
}
