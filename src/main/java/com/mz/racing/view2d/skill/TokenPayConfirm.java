/*
 * Dialog confirm action that buys amount units of an item. It adds the score of pay item 330 and
 * records the negated itemId as a race result. It then adds the units, shows the new count in the
 * detail view, refreshes tokens and saves.
 */
package com.mz.racing.view2d.skill;

import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.data.ItemDefine;
import com.mz.racing.play.item.data.PayInfoManager;
import com.mz.racing.view2d.dialog.DialogActionListener;
import com.mz.racing.view2d.init2d.Init;

class TokenPayConfirm implements DialogActionListener {
    private final int amount;
    private final int itemId;
    private final ItemDefine itemDefine;
    private final ItemDetailViews views;
    final SelectItem_2 owner;

    TokenPayConfirm(SelectItem_2 item, int i, ItemDefine itemdefine, int j, ItemDetailViews itemdetailviews) {
        owner = item;
        itemId = i;
        itemDefine = itemdefine;
        amount = j;
        views = itemdetailviews;
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onConfirm() {
        MainActivity mainactivity = GameInterface.getInstance().getMainActivity();
        GameInterface.addScore(PayInfoManager.getInstance().getPayItem(330).payType);
        GameInterface.recordRaceResult(-itemId, null);
        // The third argument is itemId / amount using integer division, so itemId 100 and amount 3
        // give 33. An amount of 0 throws ArithmeticException.
        GameInterface.addItem(itemDefine.getType(), amount, itemId / amount);
        views.numberText.setText((new StringBuilder()).append(itemDefine.getNumber()).toString());
        owner.onUpdatePlayerTokens();
        Init.save(mainactivity);
    }
}
