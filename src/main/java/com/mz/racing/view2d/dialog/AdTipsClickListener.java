/*
 * Click handler for the ad tips dialog's message button. It plays the click sound and dismisses
 * the dialog. It then asks the advertisement singleton to show an ad with no position type, and
 * reports the ad load to game stats with the same activity.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.view.View;

import com.mz.advertisement.Advertisement;
import com.mz.advertisement.Advertisement.AdPositionType;
import com.mz.b.text.RawRes;
import com.mz.jpctl.sound.SoundManager;
import com.mz.racing.stats.GameStatsHelper;

    class AdTipsClickListener implements View.OnClickListener {
        private final Activity activity;
        final AdTipsDialog adTipsDialog;

        AdTipsClickListener(AdTipsDialog adtipsdialog, Activity activity1) {
            adTipsDialog = adtipsdialog;
            activity = activity1;
        }

        @Override
        public void onClick(View view) {
            SoundManager.getInstance().playSound(RawRes.voice_btn_click);
            adTipsDialog.dismiss();
            Advertisement.getInstance().showAd(activity, AdPositionType.NONE);
            GameStatsHelper.reportAdLoad(activity);
        }
    }
