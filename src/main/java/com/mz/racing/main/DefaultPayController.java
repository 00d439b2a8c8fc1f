/*
 * Pay controller that sends a reset message on start and a pause message on stop; it is used for
 * pay SDK types other than GAME_BASE and LTAIO.
 */
package com.mz.racing.main;

import com.mz.fee.PayController;
import com.mz.racing.util.GameLauncher;

class DefaultPayController extends PayController {
	@Override
	public void start() {
        GameLauncher.sendResetMessage();
	}

	@Override
	public void stop() {
        GameLauncher.sendPauseMessage();
	}

}
