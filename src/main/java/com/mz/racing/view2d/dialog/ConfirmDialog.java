/*
 * A dialog whose layout is supplied from outside and whose back key counts as a confirmation.
 * Pressing back plays the click sound, closes the dialog and reports onConfirm to the optional
 * callback.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.view.LayoutInflater;

import com.mz.jpctl.sound.SoundManager;
import com.mz.b.text.RawRes;

public class ConfirmDialog extends BaseDialog {
    protected DialogCallback listener = null;

    public ConfirmDialog(Activity activity, DialogCallback listener) {
        super(activity);
        this.listener = listener;
    }

    /**
     * Left empty because the content view is set afterwards by the creator, as GuideDialogBuilder
     * does through setContentView.
     */
    @Override
    protected void initContent(LayoutInflater inflater) {
    }

    @Override
    public void onBackPressed() {
        SoundManager.getInstance().playSound(RawRes.voice_btn_click);
        dismiss();
        if (this.listener != null) {
            this.listener.onConfirm();
        }
    }
}
