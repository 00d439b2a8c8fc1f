/*
 * Payment callback that selects and reports the car for itemId, saves and shows a short toast;
 * unlike PayGoldResult it changes no score and refreshes no money display.
 */
package com.mz.racing.view2d.selectcar;

import android.widget.Toast;

import com.mz.fee.PayResult;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.view2d.init2d.Init;
import com.mz.b.text.StringRes;

class PayToastResult extends PayResult {
	final SelectCar car;
	private final int itemId;
	PayToastResult(SelectCar car, int itemId) {
		this.car = car;
		this.itemId = itemId;
	}

	@Override public void dispatch() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		car.selectCarAndReport(itemId);
		Init.save(activity);
		Toast.makeText(activity, activity.getString(StringRes.string_des_211), Toast.LENGTH_SHORT).show();
	}
}
