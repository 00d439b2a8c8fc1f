/*
 * Reports a failed payment as a "付费失败" stats event. The event's action is the name of the result
 * status. Its label joins the amount, the pay SDK type, the item id from the result, the carrier
 * name and the purchase position, separated by dashes.
 */
package com.mz.racing.main;

import android.app.Activity;
import android.content.Context;

import com.mz.baseutils.DeviceInfo;
import com.mz.fee.Fee;
import com.mz.fee.ItemPayInfo;
import com.mz.fee.PayResult;
import com.mz.fee.PaySdkFactory;
import com.mz.racing.stats.EventStats;
import com.mz.racing.stats.GameStatsHelper;

class PayFailedListener implements Fee.onPayFailedListener {

    private final Activity activity;
    private final Context appContext;

    PayFailedListener(Activity activity, Context appContext){
        this.activity = activity;
        this.appContext = appContext;
    }

    @Override
    public void onPayFailed(String orderId, ItemPayInfo.PayItem itemPayInfo, PayResult.PayResultInfo payResultInfo, Fee.PositionType position) {
        // A null item or a null result throws a RuntimeException to the caller, and no event is
        // reported.
        if (itemPayInfo == null) {
            throw new RuntimeException("PayItem == null");
        }
        if (payResultInfo == null) {
            throw new RuntimeException("PayResultInfo == null");
        }
        String operatorName = DeviceInfo.getOperatorName(activity);
        PaySdkFactory.PaySdkType paySdkType = Fee.getInstance().getSdkType();
        StringBuilder sb = new StringBuilder();
        // The label has the form count/100-sdkType-itemId-operator-position; count is divided by
        // 100 here, and position must be non-null for toString.
        sb.append(itemPayInfo.count / 100)
                .append("-").append(paySdkType).append("-").append(payResultInfo.itemId)
                .append("-").append(operatorName).append("-")
                .append(position.toString());
        EventStats ev = new EventStats("付费失败", payResultInfo.status.name(), sb.toString());
        GameStatsHelper.report(appContext, ev);
    }
}
