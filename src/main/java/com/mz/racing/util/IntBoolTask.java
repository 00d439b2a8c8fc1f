/*
 * When run and a game view manager exists, hands intValue and flagValue to setOption.
 */
package com.mz.racing.util;

import com.mz.racing.view2d.game.GameViewManager;

class IntBoolTask extends GameTask {
	@Override
	public void run() {
		if (GameViewManager.isCreated())
			GameViewManager.getInstance().setOption(intValue, flagValue);
	}
}
