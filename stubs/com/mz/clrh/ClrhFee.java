// Stand-in for the CLRH billing SDK: every purchase comes back unpaid unless a test has called answerPaid(true).
package com.mz.clrh;

import android.app.Activity;

import com.mz.fee.Fee;
import com.mz.fee.ItemPayInfo;
import com.mz.fee.PayConfig;
import com.mz.fee.PayResult;
import com.mz.fee.PaySdkFactory;

public class ClrhFee extends Fee {

	private static boolean answerPaid;

	/**
	 * For tests only: whether the next purchases come back paid.
	 */
	public static void answerPaid(boolean paid) {
		answerPaid = paid;
	}

	@Override
	protected void doPay(Activity activity, String itemKey, ItemPayInfo.PayItem item,
			PayConfig config, PayResult callback, PositionType type) {
		PayResult.PayResultInfo info = new PayResult.PayResultInfo();
		info.itemId = item.itemId;
		if (answerPaid) {
			info.status = PayResult.Result.SUCCESS;
		} else {
			info.status = PayResult.Result.RMB_FAILED;
			info.message = "未付费";
		}
		doPay(activity, itemKey, item, config, info, callback, type);
	}

	@Override
	public PaySdkFactory.PaySdkType getSdkType() {
		return PaySdkFactory.PaySdkType.CLRH;
	}
}
