/*
 * On a completed payment for itemId, adds the score tied to that pay item's payType, redraws the
 * money and star counters on the main activity, then saves.
 */
package com.mz.racing.view2d.skill;

import com.mz.fee.PayResult;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.data.PayInfoManager;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.util.Util;

class ItemBuyResult extends PayResult {
    final SelectItem_2 owner;
    private final int itemId;

    ItemBuyResult(SelectItem_2 item, int i) {
        owner = item;
        itemId = i;
    }

    @Override
    public void dispatch() {
        GameInterface.addScore(PayInfoManager.getInstance().getPayItem(itemId).payType);
        MainActivity mainactivity = GameInterface.getInstance().getMainActivity();
        Util.refreshMoneyAndStars(mainactivity);
        // Saving last persists the score already added above.
        Init.save(mainactivity);
    }
}
