/*
 * Click handler for a reward hint that leads to no page. It plays the click sound and lets the
 * dialog show the next pending reward or end the chain.
 */
package com.mz.racing.view2d.dialog;

import android.view.View;

import com.mz.b.text.RawRes;
import com.mz.jpctl.sound.SoundManager;

class HintCloseListener implements View.OnClickListener {
    final RewardHintDialog dialog;

    HintCloseListener(RewardHintDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        SoundManager.getInstance().playSound(RawRes.voice_btn_click);
        this.dialog.showNextOrClose();
    }
}
