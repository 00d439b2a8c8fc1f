/*
 * Payment callback that credits the pay type of the item's pay entry to the score, refreshes the
 * money and star display and saves; it does not touch the car view.
 */
package com.mz.racing.view2d.selectcar;

import com.mz.fee.PayResult;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.data.PayInfoManager;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.util.Util;

class PayItemResult extends PayResult {
	final SelectCar car;
	private final int itemId;
	PayItemResult(SelectCar car, int itemId) {
		this.car = car;
		this.itemId = itemId;
	}

	@Override
	public void dispatch() {
		GameInterface.addScore(PayInfoManager.getInstance().getPayItem(itemId).payType);
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		Util.refreshMoneyAndStars(activity);
        // Saved last so the new score persists.
        Init.save(activity);
	}
}
