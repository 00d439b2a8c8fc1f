/*
 * Payment result handler for one GoodsDialog purchase. dispatch grants the goods, shows the
 * success toast, runs the onHide hook, dismisses the dialog and reports onConfirm. onResult lets
 * PayResult handle the result first, then dismisses the dialog and reports onClose.
 */
package com.mz.racing.view2d.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.mz.b.text.StringRes;
import com.mz.fee.PayResult;
import com.mz.fee.PayResult.PayResultInfo;
import com.mz.racing.view2d.dialog.MyDialogCllb.GoodsType;

    class GoodsPayCallback extends PayResult {
        private final Dialog dialog;
        private final GoodsType goodsType;

        final GoodsDialog goodsDialog;

        GoodsPayCallback(GoodsDialog goodsdialog,
                         GoodsType goodstype, Dialog dialog1) {
            goodsDialog = goodsdialog;
            goodsType = goodstype;
            dialog = dialog1;
        }

        @Override
        public void dispatch() {
            goodsDialog.grantGoods(goodsType);
            Toast.makeText(goodsDialog.activity,
                    goodsDialog.activity.getString(StringRes.string_des_211),
                    Toast.LENGTH_SHORT).show();
            goodsDialog.onHide();
            // The listener is notified only when a dialog was given, so with a null dialog it
            // hears nothing.
            if (dialog != null) {
                dialog.dismiss();

                if (goodsDialog.callback != null) {
                    goodsDialog.callback.onConfirm();
                }
            }
        }

        @Override
        public void onResult(Context context, PayResultInfo payresultinfo) {
            super.onResult(context, payresultinfo);

            if (dialog != null) {
                dialog.dismiss();

                if (goodsDialog.callback != null) {
                    goodsDialog.callback.onClose();
                }
            }
        }
    }
