/*
 * Handles a pay request. It builds an order id from the item name, then sends a pay-request record
 * to the payment reporter of every report SDK in SdkConfig.reportSdkTypes. Each record carries the
 * carrier, item id, count, the currency "CNY", pay type, SDK type and position.
 */
package com.mz.racing.main;

import android.app.Activity;

import com.mz.baseutils.DeviceInfo;
import com.mz.fee.Fee;
import com.mz.fee.ItemPayInfo;
import com.mz.fee.PaySdkFactory;
import com.mz.racing.config.SdkConfig;
import com.mz.report.PaymentReporter;
import com.mz.report.ReportManager;
import com.mz.report.ReportSdkFactory;

class PayRequestListener  implements Fee.onPayRequestListener {

    private final Activity activity;

    PayRequestListener(Activity activity){
        this.activity = activity;
    }

    @Override
    public String onPayRequest(ItemPayInfo.PayItem payInfo, Fee.PositionType position) {
        // The order id is built before reporting and returned to Fee; it is not passed to
        // payRequest.
        String orderId = PaymentReporter.buildLogId(payInfo.itemName);
        PaySdkFactory.PaySdkType paySdkType = Fee.getInstance().getSdkType();
        String operatorName = DeviceInfo.getOperatorName(activity);
        // Relies on initReport having created and filled the map; AppInitializer registers UMENG
        // there.
        for (int i = 0; i < SdkConfig.reportSdkTypes.size(); i++) {
            ReportSdkFactory.ReportSdkType type = SdkConfig.reportSdkTypes.valueAt(i);
            ReportManager.getInstance(type).paymentReporter.payRequest(activity,
                    operatorName, payInfo.itemId, payInfo.count, "CNY", payInfo.payType, "" + paySdkType, position);
        }
        return orderId;
    }
}
