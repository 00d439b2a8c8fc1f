/*
 * Handles a successful payment. It reports the payment to every registered report SDK, and sends a
 * first-pay stats event when the player's points are zero. It then raises the VIP level by the
 * paid count, records the payment time in seconds for the ad state, and sends a "cash" notify
 * broadcast.
 */
package com.mz.racing.main;

import android.app.Activity;
import android.content.Context;

import com.mz.advertisement.data.AdState;
import com.mz.baseutils.DeviceInfo;
import com.mz.fee.Fee;
import com.mz.fee.ItemPayInfo;
import com.mz.fee.PaySdkFactory;
import com.mz.notify.NotifySdk;
import com.mz.racing.config.SdkConfig;
import com.mz.racing.play.reward.VipManager;
import com.mz.racing.stats.EventStats;
import com.mz.racing.stats.FirstPayLabel;
import com.mz.racing.stats.GameStatsHelper;
import com.mz.report.ReportManager;
import com.mz.report.ReportSdkFactory;

class PaySuccessListener implements Fee.onPaySuccessListener {
    private final Activity activity;
    private final Context appContext;

    PaySuccessListener(Activity activity, Context appContext){
        this.activity = activity;
        this.appContext =appContext;
    }


    @Override
    public void onPaySuccess(String orderId, ItemPayInfo.PayItem payInfo, Fee.PositionType positionType) {
        PaySdkFactory.PaySdkType paySdkType = Fee.getInstance().getSdkType();
        // Iterates SdkConfig.reportSdkTypes by value, so each SDK that initReport registered gets
        // one paySuccess call with the order id that came back from the request.
        for (int i = 0; i < SdkConfig.reportSdkTypes.size(); i++) {
            ReportSdkFactory.ReportSdkType reportSdkType = SdkConfig.reportSdkTypes.valueAt(i);
            ReportManager.getInstance(reportSdkType).paymentReporter.paySuccess(orderId,
                    payInfo.itemId, payInfo.count, payInfo.quantity, "CNY", payInfo.type, payInfo.payType, "" + paySdkType);
        }
        // Negative points are clamped to 0, so any value at or below zero counts as a first
        // purchase; for example, -3 becomes 0 and the event is sent.
        double pts = GameInterface.getPoints();
        if(pts < 0){
            pts = 0;
        }
        if(pts ==0){
            String operatorName = DeviceInfo.getOperatorName(activity);
            StringBuilder sb = new StringBuilder();
            // The label format is the same as in PayFailedListener:
            // count/100-sdkType-itemId-operator-position.
            sb.append(payInfo.count / 100)
                    .append("-").append(paySdkType).append("-").append(payInfo.itemId)
                    .append("-").append(operatorName).append("-")
                    .append(positionType.toString());

            EventStats ev = new EventStats(FirstPayLabel.firstPayLabel, "FirstPay", sb.toString());
            GameStatsHelper.report(appContext, ev);
        }
        // The raw count is passed here, not count divided by 100.
        VipManager.getInstance().updateLevel(payInfo.count);
        // Stored in whole seconds; 1500 ms past a second boundary truncates down to that second.
        AdState.lastPayTime = System.currentTimeMillis() / 1000;
        NotifySdk.getInstance().sendNotifyBroadcast(activity, "cash");
    }
}
