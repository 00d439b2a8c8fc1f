/*
 * Gift purchase dialog that updates the rest of the game once a purchase completes. It refreshes
 * the host's car selection if there is one and pushes the current rating as the account level to
 * each configured report SDK. It then refreshes the money and stars display and saves the player
 * data.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;

import com.mz.fee.Fee.PositionType;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.config.SdkConfig;
import com.mz.racing.main.GameInterface;
import com.mz.racing.stats.GameStatsHelper;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.util.Util;
import com.mz.report.ReportManager;

import java.util.ArrayList;

class ReturnToMainDialog extends GiftDialog {
    final GiftPackageDialog host;

    ReturnToMainDialog(GiftPackageDialog host, Activity activity, ArrayList items, int number, PositionType fromType) {
        super(activity, items, number, fromType);
        this.host = host;
    }

    @Override
    public void onPurchased() {
        MainActivity mainActivity = GameInterface.getInstance().getMainActivity();
        if (host.selectCar != null) {
            host.selectCar.refreshCurrentCar();
        }
        // Walks the report types by position, from 0 to size-1, through valueAt.
        for (int i = 0; i < SdkConfig.reportSdkTypes.size(); i++) {
            ReportManager.getInstance(SdkConfig.reportSdkTypes.valueAt(i)).accountReporter.setLevel(GameStatsHelper.getRating());
        }
        Util.refreshMoneyAndStars(mainActivity);
        Init.save(mainActivity);
    }
}
