/*
 * On confirm, credits the pay type of a fixed pay item to the score and refreshes the money and
 * star display; closing does nothing. Neither the car view nor the saved data is touched here.
 */
package com.mz.racing.view2d.selectcar;

import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.data.PayInfoManager;
import com.mz.racing.view2d.dialog.DialogActionListener;
import com.mz.racing.view2d.util.Util;

class RentRewardDialog implements DialogActionListener {
	final SelectCar car;
	RentRewardDialog(SelectCar car) {
		this.car = car;
	}

	@Override
	public void onConfirm() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		GameInterface.addScore(PayInfoManager.getInstance().getPayItem(330).payType);
		Util.refreshMoneyAndStars(activity);
	}

	@Override
	public void onClose() {
	}
}
