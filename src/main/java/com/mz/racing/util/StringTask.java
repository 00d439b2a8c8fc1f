/*
 * When run and a game view manager exists, hands stringValue to showTask; otherwise it does
 * nothing.
 */
package com.mz.racing.util;

import com.mz.racing.view2d.game.GameViewManager;

class StringTask extends GameTask {
	@Override
	public void run() {
		if (GameViewManager.isCreated())
			GameViewManager.getInstance().showTask(stringValue);
	}
}
