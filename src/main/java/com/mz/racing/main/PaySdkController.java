/*
 * Pay controller used for the GAME_BASE and LTAIO pay SDK types; it sends a reset message on start
 * and a pause message on stop.
 */
package com.mz.racing.main;

import com.mz.fee.PayController;
import com.mz.racing.util.GameLauncher;

class PaySdkController extends PayController {
	@Override
	public void start() {
        GameLauncher.sendResetMessage();
	}

	@Override
	public void stop() {
        GameLauncher.sendPauseMessage();
	}

}
