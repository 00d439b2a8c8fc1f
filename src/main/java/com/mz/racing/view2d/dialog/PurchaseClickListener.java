/*
 * Handles a gift dialog's buy control. It clears a shared flag, then shows a notice if the player
 * flag for this gift position is set, or otherwise plays the click sound and starts payment
 * through the gift.
 */
package com.mz.racing.view2d.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.mz.b.text.RawRes;
import com.mz.b.text.StringRes;
import com.mz.jpctl.sound.SoundManager;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;

class PurchaseClickListener implements View.OnClickListener {
    final GiftDialog gift;
    
    private final Dialog dialog;

    PurchaseClickListener(GiftDialog gift, Dialog dialog) {
        this.gift = gift;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
      // Cleared before the check, so it ends up false on both branches.
      Util.enabled = false;
      	// Only positions 1 to 5, 9 and 10 have a player flag here; for 6, 7 and 8 the condition is
      	// false, so the purchase goes ahead.
      	if((gift.position==1&&PlayerInfo.getInstance().gift_payItem1)||(gift.position==2
      			&&PlayerInfo.getInstance().gift_payItem2)||
      			(gift.position==3&&PlayerInfo.getInstance().gift_payItem3)||
      			(gift.position==4&&PlayerInfo.getInstance().gift_payItem4)||
      			(gift.position==5&&PlayerInfo.getInstance().gift_payItem5)||
      			(gift.position==9&&PlayerInfo.getInstance().gift_payItem9)||
      			(gift.position==10&&PlayerInfo.getInstance().gift_payItem10)){
      		Toast.makeText(gift.activity, gift.activity.getString(StringRes.string_des_212), 
            		Toast.LENGTH_SHORT).show();
      	}else{
      		SoundManager.getInstance().playSound(RawRes.voice_btn_click);
            gift.purchaseItem(gift.position, dialog);
      	}    	
    }
}
