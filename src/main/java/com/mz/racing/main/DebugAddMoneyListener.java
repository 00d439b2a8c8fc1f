/*
 * Click handler that adds 100000 gold, saves the player data through Init.save with the main
 * activity, then refreshes the money and star display.
 */
package com.mz.racing.main;

import android.view.View;

import com.mz.racing.activity.MainActivity;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.util.Util;

/**
 * 调试菜单：加金币
 */
class DebugAddMoneyListener implements View.OnClickListener {

	DebugAddMoneyListener(MainPage page) {
	}

	@Override
	public void onClick(View v) {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		GameInterface.addGold(100000);
		Init.save(activity);
		Util.refreshMoneyAndStars(activity);
	}
}
