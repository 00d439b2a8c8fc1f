/*
 * When run and a game view manager exists, hands longValue and intValue to setTimeValue; otherwise
 * it does nothing.
 */
package com.mz.racing.util;

import com.mz.racing.view2d.game.GameViewManager;

class LongIntTask extends GameTask {
	@Override
	public void run() {
		if (GameViewManager.isCreated())
			GameViewManager.getInstance().setTimeValue(longValue, intValue);
	}
}
