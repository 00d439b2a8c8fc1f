/*
 * Handles each click in ExchangeDialog: it plays the click sound, then dismisses the dialog for
 * OK, or moves the owner's pageIndex by one page and redraws for the arrows.
 */
package com.mz.racing.view2d.dialog;

import android.app.Dialog;
import android.view.View;

import com.mz.jpctl.sound.SoundManager;
import com.mz.res.R;

class ExchangeDialogClickListener implements View.OnClickListener {
	final ExchangeDialog owner;
	Dialog dialog;
	
    public ExchangeDialogClickListener( final ExchangeDialog owner, final Dialog dialog){
        this.owner = owner;
        this.dialog = dialog;
    }
	
    public void onClick(View view) {
    	SoundManager.getInstance().playSound(R.raw.voice_btn_click);       	
        if(view.getId() == R.id.exchange_dialog_ok){
        	if (dialog != null)dialog.dismiss();
        } else if (view.getId() == R.id.exchange_dialog_center_left_arrow) {
        	// The page stays in range because refreshItems hides the left arrow on page 0 and the
        	// right arrow on the last page, and hidden views get no clicks.
        	owner.pageIndex -- ;
        	owner.refreshItems(owner.pageIndex);
        } else if (view.getId() == R.id.exchange_dialog_center_right_arrow) {
        	owner.pageIndex ++ ;
        	owner.refreshItems(owner.pageIndex);
        }
     
    }
}
