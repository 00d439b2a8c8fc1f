/*
 * When run and a game view manager exists, hands intValue to onDamageUnused; otherwise it does
 * nothing.
 */
package com.mz.racing.util;

import com.mz.racing.view2d.game.GameViewManager;

class DispatchTask extends GameTask {
	@Override
	public void run() {
		if (GameViewManager.isCreated())
			GameViewManager.getInstance().onDamageUnused(intValue);
	}
}
