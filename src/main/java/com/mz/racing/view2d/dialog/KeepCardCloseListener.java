/*
 * Close-button handler that plays the click sound and closes the keep card dialog through its
 * guarded close(), so repeated taps dismiss it only once.
 */
package com.mz.racing.view2d.dialog;

import android.view.View;

import com.mz.b.text.RawRes;
import com.mz.jpctl.sound.SoundManager;

    class KeepCardCloseListener implements View.OnClickListener {
        final KeepCardDialog keepCardDialog;

        KeepCardCloseListener(KeepCardDialog keepcarddialog) {
            keepCardDialog = keepcarddialog;
        }

        @Override
        public void onClick(View view) {
            SoundManager.getInstance().playSound(RawRes.voice_btn_click);
            keepCardDialog.close();
        }
    }
