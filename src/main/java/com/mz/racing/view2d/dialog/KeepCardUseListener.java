/*
 * Keep card button handler used when a card is available. It plays the click sound and spends one
 * keep card unless the permanent card is enabled. It then resets player info through
 * GameInterface, saves with the dialog's context and closes the dialog.
 */
package com.mz.racing.view2d.dialog;

import android.view.View;

import com.mz.b.text.RawRes;
import com.mz.jpctl.sound.SoundManager;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.data.ItemDefine;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo.Info;

    class KeepCardUseListener implements View.OnClickListener {
        private final Info info;

        final KeepCardDialog keepCardDialog;

        KeepCardUseListener(KeepCardDialog keepcarddialog, Info info1) {
            keepCardDialog = keepcarddialog;
            info = info1;
        }

        @Override
        public void onClick(View view) {
            SoundManager.getInstance().playSound(RawRes.voice_btn_click);
            // With the permanent keep card, the stored keep card count is left unchanged.
            if (!info.isEnablePermanentItemKeepCard()) {
                ItemDefine itemdefine = GameInterface.getItemDefine(EItemType.EITEM_KEEP_CARD);
                itemdefine.setNumber(itemdefine.getNumber() - 1);
            }
            GameInterface.resetPlayerInfo();
            Init.save(keepCardDialog.getContext());
            keepCardDialog.close();
        }
    }
