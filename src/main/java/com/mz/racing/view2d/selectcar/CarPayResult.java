/*
 * Payment callback that, when dispatched, credits the pay type of its item to the score, refreshes
 * the money and star display, redraws the current car and shows a short toast.
 */
package com.mz.racing.view2d.selectcar;

import android.widget.Toast;

import com.mz.fee.PayResult;
import com.mz.b.text.StringRes;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.data.PayInfoManager;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;

class CarPayResult extends PayResult {
	final SelectCar car;
	private final int itemId;
	CarPayResult(SelectCar car, int itemId) {
		this.car = car;
		this.itemId = itemId;
	}

	@Override public void dispatch() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		GameInterface.addScore(PayInfoManager.getInstance().getPayItem(itemId).payType);
		Util.refreshMoneyAndStars(activity);
		// Uses whatever car id PlayerInfo holds at dispatch time, so the view reflects the state
		// after the credit.
		car.showCar(PlayerInfo.getInstance().CAR_ID);
		Toast.makeText(activity, activity.getString(StringRes.string_des_211), Toast.LENGTH_SHORT).show();
	}
}
