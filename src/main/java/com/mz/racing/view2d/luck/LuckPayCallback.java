/*
 * Result handler for a pack payment. dispatch grants the pack at payIndex through
 * LuckPage.grantReward, puts its card in the bought state, saves player data, refreshes the money
 * and star display, and shows a short toast.
 */
package com.mz.racing.view2d.luck;

import android.widget.Toast;

import com.mz.b.text.StringRes;
import com.mz.fee.PayResult;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.util.Util;

class LuckPayCallback extends PayResult {
	private final int payIndex;
	final LuckPage page;

	LuckPayCallback(final LuckPage page, final int index) {
		this.page=page;
		payIndex = index;
	}

	@Override
	public void dispatch() {
		final MainActivity activity = GameInterface.getInstance().getMainActivity();
		LuckPage.grantReward(payIndex);
		page.refreshItemAfterPurchase(payIndex);
		Init.save(activity);
		Util.refreshMoneyAndStars(activity);
		Toast.makeText(activity, activity.getString(StringRes.string_des_211), Toast.LENGTH_SHORT).show();
	}
}
