/*
 * On confirm, credits the pay type of a fixed pay item, refreshes money and stars, redraws the
 * current car and shows a short toast; close does nothing.
 */
package com.mz.racing.view2d.selectcar;

import android.widget.Toast;

import com.mz.b.text.StringRes;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.data.PayInfoManager;
import com.mz.racing.view2d.dialog.DialogActionListener;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;

class RewardCarDialog implements DialogActionListener {
	final SelectCar car;
	RewardCarDialog(SelectCar car) {
		this.car = car;
	}

	@Override
	public void onConfirm() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		GameInterface.addScore(PayInfoManager.getInstance().getPayItem(330).payType);
		
		Util.refreshMoneyAndStars(activity);
		// Redrawn after the refresh so the car view matches PlayerInfo's current car id.
		car.showCar(PlayerInfo.getInstance().CAR_ID);
		Toast.makeText(activity, activity.getString(StringRes.string_des_211),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClose() {
	}
}
