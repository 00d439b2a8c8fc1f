/*
 * Result handler for the direct gold payments started from LuckPage. dispatch adds score equal to
 * the payType of the pay item at payIndex, then refreshes the money and star display and saves
 * player data.
 */
package com.mz.racing.view2d.luck;

import com.mz.fee.PayResult;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.data.PayInfoManager;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.util.Util;

class LuckGiftPayCallback extends PayResult {
	private final int payIndex;
	final LuckPage page;

	LuckGiftPayCallback(final LuckPage page, final int index) {
		this.page=page;
		payIndex = index;
	}

	@Override
	public void dispatch() {
		GameInterface.addScore(PayInfoManager.getInstance().getPayItem(payIndex).payType);
		final MainActivity activity = GameInterface.getInstance().getMainActivity();
		Util.refreshMoneyAndStars(activity);
		Init.save(activity);
	}
}
