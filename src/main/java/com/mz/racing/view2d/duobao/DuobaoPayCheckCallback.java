/*
 * Payment result for a DuobaoPage: dispatch passes the payType of the pay item given as id to
 * GameInterface.addScore, refreshes the shown money and stars, saves, and then spins only if the
 * player's gold is at least requiredCount.
 */
package com.mz.racing.view2d.duobao;

import com.mz.fee.PayResult;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.data.PayInfoManager;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;

class DuobaoPayCheckCallback extends PayResult {
    final DuobaoPage game;
    private final int goodsId;
    private final int requiredCount;

    DuobaoPayCheckCallback(final DuobaoPage game, int id, int requiredCount) {
        this.game = game;
        this.goodsId = id;
        this.requiredCount = requiredCount;
    }
    
    @Override
    public void dispatch() {
        int payType = PayInfoManager.getInstance().getPayItem(goodsId).payType;
        GameInterface.addScore(payType);
        MainActivity activity = GameInterface.getInstance().getMainActivity();
        Util.refreshMoneyAndStars(activity);
        Init.save(activity);

        // With a requiredCount of 500, 500 gold spins and 499 does not; the credit made above
        // stays either way.
        if (requiredCount <= PlayerInfo.getInfo().getGold()) {
            game.spin();
        }
    }


}
