/*
 * Click handler that plays the click sound and dismisses the double reward map dialog when its
 * message button is pressed.
 */
package com.mz.racing.view2d.dialog;

import android.view.View;

import com.mz.b.text.RawRes;
import com.mz.jpctl.sound.SoundManager;

    class DoubleRewardCloseListener implements View.OnClickListener {
        final DoubleRewardMapDialog doubleRewardMapDialog;

        DoubleRewardCloseListener(DoubleRewardMapDialog doublerewardmapdialog) {
            doubleRewardMapDialog = doublerewardmapdialog;
        }

        @Override
        public void onClick(View view) {
            SoundManager.getInstance().playSound(RawRes.voice_btn_click);
            doubleRewardMapDialog.dismiss();
        }
    }
