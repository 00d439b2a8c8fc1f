/*
 * On confirm, raises the current car's level by one: it credits a fixed pay item, changes the
 * score, bumps the level stored in PlayerInfo, and reports the purchase to every configured report
 * SDK and to game stats. It then refreshes the money display and the car's buttons and attributes,
 * saves and shows a toast; close does nothing.
 */
package com.mz.racing.view2d.selectcar;

import android.widget.Toast;

import com.mz.b.text.StringRes;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.config.SdkConfig;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.data.PayInfoManager;
import com.mz.racing.stats.CarStats;
import com.mz.racing.stats.GameStatsHelper;
import com.mz.racing.view2d.dialog.DialogActionListener;
import com.mz.racing.view2d.init2d.CarData;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.init2d.PlayerInfo.Info.CarInfo;
import com.mz.racing.view2d.util.Util;
import com.mz.report.ReportManager;

class CarUpgradeDialog implements DialogActionListener {
	final SelectCar car;
	private final int itemId;
	
	CarUpgradeDialog(SelectCar car, int itemId) {
		this.car = car;
		this.itemId = itemId;
	}

	@Override
	public void onConfirm() {
    	// Set on the shared SelectCar before the level changes; nothing in this method clears it.
    	car.upgradePending = true;
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		GameInterface.addScore(PayInfoManager.getInstance().getPayItem(330).payType);
		
		CarData carData = Init.cars.get(PlayerInfo.getInstance().CAR_ID);
		CarInfo carInfo = PlayerInfo.getInstance().getCarInfo(carData);
		GameInterface.addScore(-itemId);
		// The level is read and written back through CarInfo, so a car at level 3 becomes level 4,
		// and the reports below use the new level.
		carInfo.setLevel(carInfo.getLevel() + 1);
    	
    	final String info = String.format("车辆升级：%s",
    		Util.getCarDescription(carInfo.getId()));
		// One buy report per entry in reportSdkTypes, each with quantity 1.
		for (int i = 0; i < SdkConfig.reportSdkTypes.size(); i++) {
			ReportManager.getInstance(SdkConfig.reportSdkTypes.valueAt(i)).itemReporter.buy(info, 1, itemId);
		}
		GameStatsHelper.report(activity,
			CarStats.upgrade(carInfo.getId(), carInfo.getLevel()
		));

		Util.refreshMoneyAndStars(activity);
    	car.updateStrengButtons();
    	car.updateAttributes();
		// Saved after the UI refresh so the raised level persists.
		Init.save(activity);
		Toast.makeText(activity, activity.getString(StringRes.string_des_211),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClose() {
	}
}
