/*
 * Placeholder backend with a package-private constructor. doPay never calls the callback; it only
 * logs a warning banner and shows a short toast asking the user to wait. getSdkType returns null,
 * so code that compares the type must allow for null.
 */
package com.mz.fee;

import android.app.Activity;
import android.widget.Toast;

import com.mz.baseutils.Logger;

public class NullFee extends Fee {

    NullFee() {
    }

    @Override
    public void init(Activity activity) {
        super.init(activity);
    }

    @Override
    protected void doPay(Activity activity, String itemKey, ItemPayInfo.PayItem item,
            PayConfig config, PayResult callback, PositionType type) {
        Logger.warning("pay", "**********************");
        Logger.warning("pay", "Waring: Using NULL PAY!");
        Logger.warning("pay", "**********************");
        Toast.makeText(activity, "初始化中，请稍候。。。", Toast.LENGTH_SHORT).show();
    }

    @Override
    public PaySdkFactory.PaySdkType getSdkType() {
        return null;
    }
}
