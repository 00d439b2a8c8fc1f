/*
 * Payment callback for a car upgrade: on dispatch it credits the paid item's pay type, deducts
 * cost from the score and raises the current car's level by one. It then reports the buy and the
 * new level, refreshes the screen and saves. It follows the same steps as
 * CarUpgradeDialog.onConfirm, but the amount deducted and the price reported come from cost.
 */
package com.mz.racing.view2d.selectcar;

import android.widget.Toast;

import com.mz.fee.PayResult;
import com.mz.b.text.StringRes;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.config.SdkConfig;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.data.PayInfoManager;
import com.mz.racing.stats.CarStats;
import com.mz.racing.stats.GameStatsHelper;
import com.mz.racing.view2d.init2d.CarData;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.init2d.PlayerInfo.Info.CarInfo;
import com.mz.racing.view2d.util.Util;
import com.mz.report.ReportManager;

class CarUpgradePayResult extends PayResult {
	final SelectCar car;
	private final int itemId;
	/**
	 * Amount deducted from the score and reported as the price of the upgrade.
	 */
	private final int cost;

	CarUpgradePayResult(SelectCar car, int itemId, int cost) {
		this.car = car;
		this.itemId = itemId;
		this.cost = cost;
	}

	@Override
	public void dispatch() {
		car.upgradePending = true;
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		GameInterface.addScore(PayInfoManager.getInstance().getPayItem(itemId).payType);
		CarData carData = Init.cars.get(PlayerInfo.getInstance().CAR_ID);
		CarInfo carInfo = PlayerInfo.getInstance().getCarInfo(carData);
		// The credit comes first and the deduction second, so a credit of 500 followed by a cost
		// of 300 leaves the score 200 higher.
		GameInterface.addScore(-cost);
		carInfo.setLevel(carInfo.getLevel() + 1);
		final String info = String.format("车辆升级：%s", Util.getCarDescription(carInfo.getId()));
		for (int i = 0; i < SdkConfig.reportSdkTypes.size(); i++) {
			ReportManager.getInstance(SdkConfig.reportSdkTypes.valueAt(i)).itemReporter.buy(info, 1, cost);
		}
		// Reported after setLevel, so the stats see the level just reached.
		GameStatsHelper.report(activity, CarStats.upgrade(carInfo.getId(), carInfo.getLevel()));
		Util.refreshMoneyAndStars(activity);
		car.updateStrengButtons();
		car.updateAttributes();
		Init.save(activity);
		Toast.makeText(activity, activity.getString(StringRes.string_des_211), Toast.LENGTH_SHORT).show();
	}
}
