/*
 * Keep card button handler used when the player has neither a keep card nor the permanent one. It
 * plays the click sound and opens a purchase dialog for the ITEM goods at the FAILED fee position.
 * That dialog gets a KeepCardBuyCallback, which finishes the keep card flow when the purchase
 * dialog confirms or closes.
 */
package com.mz.racing.view2d.dialog;

import android.view.View;

import com.mz.b.text.RawRes;
import com.mz.fee.Fee;
import com.mz.jpctl.sound.SoundManager;
import com.mz.racing.main.GameInterface;
import com.mz.racing.view2d.init2d.PlayerInfo.Info;

    class KeepCardBuyListener implements View.OnClickListener {
        private final Info info;

        final KeepCardDialog keepCardDialog;

        KeepCardBuyListener(KeepCardDialog keepcarddialog, Info info1) {
            keepCardDialog = keepcarddialog;
            info = info1;
        }

        @Override
        public void onClick(View view) {
            SoundManager.getInstance().playSound(RawRes.voice_btn_click);
            (new GoodsDialog(GameInterface.getInstance().getActivity(), new KeepCardBuyCallback(
                    this, info), MyDialogCllb.GoodsType.ITEM, Fee.PositionType.FAILED))
                    .createDialog().show();
        }
    }
