/*
 * Runs once the gold count-up has finished. It stops the extra-gold image's animation, shows a
 * game-over ad and reports the ad load. The ad call depends on the configured SDK type: Google
 * uses a listener-based call, and any other type first shows the owner's reward panel and then a
 * game-over positioned ad.
 */
package com.mz.racing.view2d.game;

import android.app.Activity;
import android.widget.ImageView;

import com.mz.advertisement.AdSdkFactory.AdSdkType;
import com.mz.advertisement.Advertisement;
import com.mz.advertisement.Advertisement.AdPositionType;
import com.mz.baseutils.Logger;
import com.mz.racing.config.SdkConfig;
import com.mz.racing.stats.GameStatsHelper;

class AdShowRunnable implements Runnable 
{

    final FinishStarAnimationListener parent;
    private final ImageView imageView;
    private final Activity activity;

    AdShowRunnable(FinishStarAnimationListener listener, ImageView extraGold, Activity activity)
    {
        parent = listener;
        this.imageView = extraGold;
        this.activity = activity;
    }

	@Override
    public void run() {
        final ImageView imgExtraGold = imageView;
        final Activity activity = this.activity;
        // Stops any animation still on the extra-gold image, such as the fade started when a bonus
        // was granted.
        imgExtraGold.clearAnimation();
        Logger.error("tester", "onAnimationEnd AD_SDK = " + SdkConfig.adSdkType);
        // Both branches report the ad load, but only the non-Google branch opens the reward panel.
        if(SdkConfig.adSdkType != AdSdkType.GOOGLE){
            parent.owner.showRewardPanel();
            Advertisement.getInstance().showAd(activity, AdPositionType.GAME_OVER);
            GameStatsHelper.reportAdLoad(activity);
        } else {
            final AdCallbackListener listener = new AdCallbackListener(this);
            Advertisement.getInstance().showAdWithListener(activity, listener);
            GameStatsHelper.reportAdLoad(activity);
        }
    }
}
