/*
 * Receives the payment outcome for one gift purchase, holding the gift, the raw position code
 * passed to purchaseItem and the dialog to close.
 */
package com.mz.racing.view2d.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.mz.b.text.StringRes;
import com.mz.fee.PayResult;
import com.mz.racing.view2d.luck.LuckPage;

class PurchaseResultCallback extends PayResult {
    final GiftDialog gift;
    
    private final int itemId;

    private final Dialog dialog;
    
    PurchaseResultCallback(GiftDialog gift, int itemId, Dialog dialog) {
    	this.gift = gift;
        this.itemId = itemId;
        this.dialog = dialog;
      }
    @Override
    public void dispatch() {
      // Grants the reward for the raw position code before the notice and the onPurchased hook.
      LuckPage.grantReward(itemId);
      Toast.makeText(gift.activity, gift.activity.getString(StringRes.string_des_211), 
        Toast.LENGTH_SHORT).show();
      gift.onPurchased();
      // The success callback fires only when a dialog was given, after it is dismissed.
      if (null != dialog) {
        dialog.dismiss();

        if (gift.listener != null) {
        	gift.listener.onSuccess();
        }
      }
    }
    @Override
    public void onResult(Context context, PayResultInfo info) {
      // After the base handling, it closes the dialog and reports a close whatever the result
      // holds.
      super.onResult(context, info);
      if (null != dialog) {
        dialog.dismiss();
        if (gift.listener != null) {
        	gift.listener.onClose();
        }
      }
    }
}
