/*
 * Handles the close control of a gift dialog: on click it plays the button sound, dismisses the
 * held dialog, clears two shared flags and then tells the gift's callback that the dialog closed.
 */
package com.mz.racing.view2d.dialog;

import android.app.Dialog;
import android.view.View;

import com.mz.b.text.RawRes;
import com.mz.jpctl.sound.SoundManager;
import com.mz.racing.view2d.store.StorePage;
import com.mz.racing.view2d.util.Util;

class CloseClickListener implements View.OnClickListener {
    final GiftDialog gift;
    private final Dialog dialog;

    CloseClickListener(GiftDialog gift, Dialog dialog) {
        this.gift = gift;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
      // With a null dialog the click does nothing at all, not even the sound.
      if (null != dialog) {
        SoundManager.getInstance().playSound(RawRes.voice_btn_click);
        dialog.dismiss();
        Util.enabled = false;
        StorePage.isDialogShowing = false;
        if (gift.listener != null) {
        	gift.listener.onClose();
        }
      }
    }
}
