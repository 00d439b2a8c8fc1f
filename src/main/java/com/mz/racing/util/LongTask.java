/*
 * When run and a game view manager exists, hands longValue to setTime; otherwise it does nothing.
 */
package com.mz.racing.util;

import com.mz.racing.view2d.game.GameViewManager;

class LongTask extends GameTask {
	@Override
	public void run() {
		if (GameViewManager.isCreated())
			GameViewManager.getInstance().setTime(longValue);
	}
}
