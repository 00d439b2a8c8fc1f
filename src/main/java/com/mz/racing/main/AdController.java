/*
 * Ad callback that sends the launcher a reset message when an ad is shown and a pause message when
 * it closes.
 */
package com.mz.racing.main;

import com.mz.advertisement.AdCallback;
import com.mz.racing.util.GameLauncher;

class AdController extends AdCallback {

    @Override
    public void onAdShow() {
        GameLauncher.sendResetMessage();
    }

    @Override
    public void onAdClose() {
        GameLauncher.sendPauseMessage();
    }
}
