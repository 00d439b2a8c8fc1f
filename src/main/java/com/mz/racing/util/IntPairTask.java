/*
 * When run and a game view manager exists, hands intValue and secondIntValue to updateAll;
 * otherwise it does nothing.
 */
package com.mz.racing.util;

import com.mz.racing.view2d.game.GameViewManager;

class IntPairTask extends GameTask {
	@Override
	public void run() {
		if (GameViewManager.isCreated())
			GameViewManager.getInstance().updateAll(intValue, secondIntValue);
	}
}
