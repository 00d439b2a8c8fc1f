/*
 * Goods dialog tied to the car screen. When it hides, it redraws the current car, sends the
 * current game rating to every configured report SDK as the account level, refreshes money and
 * stars and saves.
 */
package com.mz.racing.view2d.selectcar;

import android.app.Activity;

import com.mz.fee.Fee.PositionType;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.config.SdkConfig;
import com.mz.racing.main.GameInterface;
import com.mz.racing.stats.GameStatsHelper;
import com.mz.racing.view2d.dialog.GoodsDialog;
import com.mz.racing.view2d.dialog.MyDialogCllb.GoodsType;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;
import com.mz.report.ReportManager;

class UpgradeDialog extends GoodsDialog {
	final SelectCar car;
	UpgradeDialog(SelectCar car, Activity activity, GoodsType goodsType,
			PositionType payPosition) {
		super(activity, goodsType, payPosition);
		this.car = car;
	}

	/**
	 * The body does not check whether anything was bought, so every hide resyncs the screen and
	 * the reports.
	 */
	@Override public void onHide() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		car.showCar(PlayerInfo.getInstance().CAR_ID);
		for (int i = 0; i < SdkConfig.reportSdkTypes.size(); i++) {
			// The rating is fetched again for each SDK in reportSdkTypes.
			ReportManager.getInstance(SdkConfig.reportSdkTypes.valueAt(i)).accountReporter.setLevel(GameStatsHelper
					.getRating());
		}

		Util.refreshMoneyAndStars(activity);
        Init.save(activity);
	}
}
