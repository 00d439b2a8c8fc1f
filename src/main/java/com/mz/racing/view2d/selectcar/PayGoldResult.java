/*
 * Gold-payment callback that selects and reports the car for itemId, reports the car purchase,
 * refreshes the money display, registers a hint and saves.
 */
package com.mz.racing.view2d.selectcar;

import com.mz.fee.PayResultGold;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.view2d.dialog.HintEntry;
import com.mz.racing.view2d.dialog.PermitHintManager;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.util.Util;

class PayGoldResult extends PayResultGold {
	final SelectCar car;
	private final int itemId;
	PayGoldResult(SelectCar car, int itemId) {
		this.car = car;
		this.itemId = itemId;
	}

	@Override
	public void dispatch() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();

		car.selectCarAndReport(itemId);
		car.reportCarPurchase();
		Util.refreshMoneyAndStars(activity);
		// A single HintEntry built from a fixed code and the item id is registered before saving,
		// so the save includes it.
		PermitHintManager.getInstance().registerHints(
				new HintEntry[]{new HintEntry(353, itemId)});
		Init.save(activity);
	}

	@Override
	public boolean isGoldPayment() {
		// Always true, which marks this result as a gold payment.
		return true;
	}
}
