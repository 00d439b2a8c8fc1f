/*
 * Payment backend that charges nothing. doPay builds a SUCCESS result that carries the item's id
 * and passes it, with the caller's callback, to the seven-argument doPay, so every purchase
 * succeeds without a payment step.
 */
package com.mz.fee;

import android.app.Activity;

public class Fee_Free extends Fee{

	@Override
	public void init(Activity activity) {
		super.init(activity);
	}

	@Override
	protected void doPay(Activity activity, String itemKey, ItemPayInfo.PayItem item,
			PayConfig config, PayResult callback, PositionType type) {
		
		// 免费计费点，直接模拟计费成功
		PayResult.PayResultInfo info = new PayResult.PayResultInfo();
		info.itemId = item.itemId;
		info.status = PayResult.Result.SUCCESS;
		doPay(activity, itemKey, item, config, info, callback, type);
	}

	@Override
	public PaySdkFactory.PaySdkType getSdkType() {
		return PaySdkFactory.PaySdkType.FREE;
	}

}
