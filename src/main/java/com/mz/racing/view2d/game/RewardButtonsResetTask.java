/*
 * Unlocks the finish dialog's reward buttons: it clears the busy flag and makes the confirm button
 * clickable again. It then replaces the backgrounds of the take-all view and the reward button
 * text with grayscale copies. Each copy is built by Util.toGrayscaleDrawable from the view's
 * current background, using the race activity.
 */
package com.mz.racing.view2d.game;

import android.graphics.drawable.BitmapDrawable;

import com.mz.b.text.IdIds;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.view2d.util.Util;

class RewardButtonsResetTask implements Runnable {
    final FinishView dialog;
    
    RewardButtonsResetTask(FinishView dialog) {
        this.dialog = dialog;
    }

    public void run() {
        dialog.busy = false;
        dialog.rootView.findViewById(IdIds.finish_sure_button).setClickable(true);
        RaceActivity activity = GameInterface.getInstance().getRaceActivity();
        BitmapDrawable takeGray = Util.toGrayscaleDrawable(activity,
                dialog.rootView.findViewById(IdIds.reward_all_take).getBackground());
        dialog.rootView.findViewById(IdIds.reward_all_take).setBackgroundDrawable(takeGray);
        BitmapDrawable buttonGray = Util.toGrayscaleDrawable(activity,
                dialog.rootView.findViewById(IdIds.reward_button_text).getBackground());
        dialog.rootView.findViewById(IdIds.reward_button_text).setBackgroundDrawable(buttonGray);
    }
}
