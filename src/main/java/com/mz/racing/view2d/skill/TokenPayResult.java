/*
 * Payment callback. On dispatch it adds the score of pay item itemId and deducts cost as a
 * negative race result. It then gives amount units of the item, updates the count shown in the
 * detail view, refreshes tokens and saves.
 */
package com.mz.racing.view2d.skill;

import com.mz.fee.PayResult;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.data.ItemDefine;
import com.mz.racing.play.item.data.PayInfoManager;
import com.mz.racing.view2d.init2d.Init;

class TokenPayResult extends PayResult {
    private final int amount;
    private final int cost;
    private final int itemId;
    private final ItemDefine itemDefine;
    private final ItemDetailViews views;
    final SelectItem_2 owner;

    TokenPayResult(SelectItem_2 item, int i, int j, ItemDefine itemdefine, int k, ItemDetailViews itemdetailviews) {
        owner = item;
        itemId = i;
        cost = j;
        itemDefine = itemdefine;
        amount = k;
        views = itemdetailviews;
    }

    @Override
    public void dispatch() {
        GameInterface.addScore(PayInfoManager.getInstance().getPayItem(itemId).payType);
        GameInterface.recordRaceResult(-cost, null);
        // The per-unit value is cost / amount using integer division, so cost 300 and amount 4
        // give 75. An amount of 0 throws ArithmeticException.
        GameInterface.addItem(itemDefine.getType(), amount, cost / amount);
        views.numberText.setText((new StringBuilder()).append(itemDefine.getNumber()).toString());
        owner.onUpdatePlayerTokens();
        Init.save(GameInterface.getInstance().getMainActivity());
    }
}
