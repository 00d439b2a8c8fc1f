/*
 * Payment result that only credits: dispatch looks up the payType of the pay item given as id,
 * passes it to GameInterface.addScore, refreshes the shown money and stars and saves, with no spin
 * afterwards.
 */
package com.mz.racing.view2d.duobao;

import com.mz.fee.PayResult;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.data.PayInfoManager;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.util.Util;

class DuobaoPaySuccessCallback extends PayResult {
	final DuobaoPage game;
	private final int goodsId;

	DuobaoPaySuccessCallback(final DuobaoPage game, int id) {
		this.game = game;
		this.goodsId = id;
	}

	@Override
	public void dispatch() {
		int payType = PayInfoManager.getInstance().getPayItem(goodsId).payType;
		GameInterface.addScore(payType);
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		Util.refreshMoneyAndStars(activity);
		Init.save(activity);
	}
	
}
