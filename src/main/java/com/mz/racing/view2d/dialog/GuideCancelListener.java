/*
 * Click handler for the guide dialog's cancel button. It plays the click sound, dismisses the
 * dialog, then calls onCancel on the builder's callback if one was given.
 */
package com.mz.racing.view2d.dialog;

import android.app.Dialog;
import android.view.View;

import com.mz.b.text.RawRes;
import com.mz.jpctl.sound.SoundManager;

class GuideCancelListener implements View.OnClickListener {
    final GuideDialogBuilder builder;
    private final Dialog dialog;

    GuideCancelListener(GuideDialogBuilder builder, Dialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        SoundManager.getInstance().playSound(RawRes.voice_btn_click);
        this.dialog.dismiss();
        // The callback is read through the builder when the click happens, not copied at
        // construction.
        if (this.builder.listener != null) {
            this.builder.listener.onCancel();
        }
    }
}
