/*
 * When run and a game view manager exists, hands flagValue and secondFloatValue to
 * updateTimeFlash; otherwise it does nothing.
 */
package com.mz.racing.util;

import com.mz.racing.view2d.game.GameViewManager;

class BoolFloatTask extends GameTask {
	@Override
	public void run() {
		if (GameViewManager.isCreated())
			GameViewManager.getInstance().updateTimeFlash(flagValue, secondFloatValue);
	}
}
