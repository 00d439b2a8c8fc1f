/*
 * Passes the task's two posted ints to the HUD's rank display.
 */
package com.mz.racing.util;

import com.mz.racing.view2d.game.GameViewManager;

class RankTask extends GameTask {
	@Override
	public void run() {
		// Dropped when the view manager is not yet created.
		if (GameViewManager.isCreated())
			GameViewManager.getInstance().updateRank(intValue, secondIntValue);
	}
}
