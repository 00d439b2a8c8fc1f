/*
 * Payment callback for the owning SelectItem_2. On dispatch it grants reward 5 through LuckPage,
 * shows a short toast and starts the game. onResult runs the base handling and then also starts
 * the game.
 */
package com.mz.racing.view2d.skill;

import android.content.Context;
import android.widget.Toast;

import com.mz.b.text.StringRes;
import com.mz.fee.PayResult;
import com.mz.fee.PayResult.PayResultInfo;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.view2d.luck.LuckPage;

class ItemBuyPayResult extends PayResult {
    final SelectItem_2 owner;
    private final MainActivity activity;

    ItemBuyPayResult(SelectItem_2 type, MainActivity activity) {
        owner = type;
        this.activity = activity;
    }

    @Override
    public void dispatch() {
        LuckPage.grantReward(5);
        Toast.makeText(activity, activity.getString(StringRes.string_des_211), 0).show();
        owner.startGame();
    }

    @Override
    public void onResult(Context context, PayResultInfo payresultinfo) {
        super.onResult(context, payresultinfo);
        // The result info is not inspected, so the game starts whatever the outcome.
        owner.startGame();
    }
}
