/*
 * Backend for when no payment SDK applies. Every doPay reports SDK_ERROR with a fixed message
 * through the seven-argument doPay, so each purchase fails. The result's itemId holds a fixed text
 * instead of item.itemId.
 */
package com.mz.fee;

import android.app.Activity;

public class Fee_None extends Fee {

	@Override
	public void init(Activity activity) {
		super.init(activity);
	}

	@Override
	protected void doPay(Activity activity, String itemKey, ItemPayInfo.PayItem item,
			PayConfig config, PayResult callback, PositionType type) {
		PayResult.PayResultInfo info = new PayResult.PayResultInfo();
		info.status = PayResult.Result.SDK_ERROR;
		info.message = "sim卡异常";
		info.itemId = "没有计费sdk";
		doPay(activity, itemKey, item, config, info, callback, type);
	}

	@Override
	public PaySdkFactory.PaySdkType getSdkType() {
		return PaySdkFactory.PaySdkType.NONE;
	}

}
