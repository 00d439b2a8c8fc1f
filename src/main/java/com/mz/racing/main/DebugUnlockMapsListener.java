/*
 * Click handler that calls Util.resetLevels, saves through Init.save with the main activity, then
 * refreshes the money and star display.
 */
package com.mz.racing.main;

import android.view.View;

import com.mz.racing.activity.MainActivity;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.util.Util;

/**
 * 调试菜单：解锁全部地图和关卡
 */
class DebugUnlockMapsListener implements View.OnClickListener {

	DebugUnlockMapsListener(MainPage page) {
	}

	@Override
	public void onClick(View v) {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		Util.resetLevels();
		Init.save(activity);
		Util.refreshMoneyAndStars(activity);
	}
}
