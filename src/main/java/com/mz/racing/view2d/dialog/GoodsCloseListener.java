/*
 * Cancel-button handler for GoodsDialog. It dismisses the dialog, clears Util.enabled and the
 * store's dialog-showing flag, then tells the dialog's callback, if there is one, that it was
 * closed.
 */
package com.mz.racing.view2d.dialog;

import android.app.Dialog;
import android.view.View;

import com.mz.b.text.RawRes;
import com.mz.jpctl.sound.SoundManager;
import com.mz.racing.view2d.store.StorePage;
import com.mz.racing.view2d.util.Util;

    class GoodsCloseListener implements View.OnClickListener {
        private final Dialog dialog;

        final GoodsDialog goodsDialog;

        GoodsCloseListener(GoodsDialog goodsdialog, Dialog dialog1) {
            goodsDialog = goodsdialog;
            dialog = dialog1;
        }

        @Override
        public void onClick(View view) {

            // With no dialog reference the click does nothing at all: no sound, no flag changes
            // and no callback.
            if (this.dialog != null) {
                SoundManager.getInstance().playSound(RawRes.voice_btn_click);
                this.dialog.dismiss();
                Util.enabled = false;
                StorePage.isDialogShowing = false;

                if (goodsDialog.callback != null) {
                    goodsDialog.callback.onClose();
                }
            }
        }
    }
