/*
 * Confirm handler for a purchase dialog: on confirm it passes the payType of pay item 330 to
 * GameInterface.addScore, refreshes the shown money and stars, saves, shows a toast, and spins the
 * DuobaoPage if the player's gold reaches the value given as id. Closing does nothing.
 */
package com.mz.racing.view2d.duobao;

import android.widget.Toast;

import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.data.PayInfoManager;
import com.mz.racing.view2d.dialog.DialogActionListener;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;
import com.mz.res.R;

class DuobaoBuyCallback implements DialogActionListener {
    final DuobaoPage game;
    private final int goodsId;
    
    DuobaoBuyCallback(final DuobaoPage game, int id) {
        this.game = game;
        this.goodsId = id;
    }
    
    @Override
    public void onConfirm() {
        MainActivity activity = GameInterface.getInstance().getMainActivity();
        int payType = PayInfoManager.getInstance().getPayItem(330).payType;
        GameInterface.addScore(payType);
        Util.refreshMoneyAndStars(activity);
        Init.save(activity);

        Toast.makeText(activity, activity.getString(R.string.string_des_211), Toast.LENGTH_SHORT).show();
        
        // goodsId is compared with gold here, so the spin runs only when gold is at least that
        // value; for example, 100 gold with an id of 80 spins and 50 gold does not.
        if (goodsId <= PlayerInfo.getInfo().getGold()) {
            game.spin();
        }
    }

    @Override
    public void onClose() {
        
    }

}
