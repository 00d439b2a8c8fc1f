/*
 * When run and a game view manager exists, passes intValue plus one to setAnger, so 4 becomes 5.
 */
package com.mz.racing.util;

import com.mz.racing.view2d.game.GameViewManager;

class IncrementTask extends GameTask {
	@Override
	public void run() {
		if (GameViewManager.isCreated())
			GameViewManager.getInstance().setAnger(intValue + 1);
	}
}
