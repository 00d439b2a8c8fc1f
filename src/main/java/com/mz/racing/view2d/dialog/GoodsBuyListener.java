/*
 * Confirm-button handler for GoodsDialog. It checks the gift flags that GoodsDialog.grantGoods
 * sets for the one-time ROSE, TONY and CAR7 goods. If the goods are already owned it shows a toast
 * instead of buying; otherwise it starts payment through GoodsDialog.purchase, passing the dialog
 * to close afterwards.
 */
package com.mz.racing.view2d.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.mz.b.text.RawRes;
import com.mz.b.text.StringRes;
import com.mz.jpctl.sound.SoundManager;
import com.mz.racing.view2d.dialog.MyDialogCllb.GoodsType;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;

    class GoodsBuyListener implements View.OnClickListener {
        private final Dialog dialog;

        final GoodsDialog goodsDialog;

        GoodsBuyListener(GoodsDialog goodsdialog, Dialog dialog1) {
            goodsDialog = goodsdialog;
            dialog = dialog1;
        }

        @Override
        public void onClick(View view) {
            // Util.enabled is cleared on every click, whether or not a purchase starts.
            Util.enabled = false;

            if ((goodsDialog.goodsType == GoodsType.ROSE && PlayerInfo.getInfo().gift_payItem4)
                    || (goodsDialog.goodsType == GoodsType.TONY && PlayerInfo.getInfo().gift_payItem5)
                    || (goodsDialog.goodsType == GoodsType.CAR7 && PlayerInfo.getInfo().gift_payItem9)) {

                Toast.makeText(goodsDialog.activity,
                        goodsDialog.activity.getString(StringRes.string_des_212),
                        Toast.LENGTH_SHORT).show();
            } else {
                // The click sound plays only on the purchase path; an already-owned item just
                // shows the toast.
                SoundManager.getInstance().playSound(RawRes.voice_btn_click);
                goodsDialog.purchase(goodsDialog.goodsType, dialog);
            }
        }
    }
