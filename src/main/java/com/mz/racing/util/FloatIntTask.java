/*
 * When run and a game view manager exists, hands floatValue and intValue to updateSpeed; otherwise
 * it does nothing.
 */
package com.mz.racing.util;

import com.mz.racing.view2d.game.GameViewManager;

class FloatIntTask extends GameTask {
	@Override
	public void run() {
		if (GameViewManager.isCreated())
			GameViewManager.getInstance().updateSpeed(floatValue, intValue);
	}
}
