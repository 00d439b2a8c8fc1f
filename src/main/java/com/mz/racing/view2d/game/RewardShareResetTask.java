/*
 * Unlocks the finish dialog after sharing: it clears the busy flag and makes both the take-all
 * view and the confirm button clickable again. It then swaps the share button's background and its
 * text background for grayscale copies of their current drawables. The copies come from
 * Util.toGrayscaleDrawable with the race activity.
 */
package com.mz.racing.view2d.game;

import android.graphics.drawable.BitmapDrawable;

import com.mz.b.text.IdIds;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.view2d.util.Util;

class RewardShareResetTask implements Runnable {
    final FinishView dialog;
    
    RewardShareResetTask(FinishView dialog) {
        this.dialog = dialog;
    }

    public void run() {
        dialog.busy = false;
        dialog.rootView.findViewById(IdIds.reward_all_take).setClickable(true);
        dialog.rootView.findViewById(IdIds.finish_sure_button).setClickable(true);
        RaceActivity activity = GameInterface.getInstance().getRaceActivity();
        BitmapDrawable takeGray = Util.toGrayscaleDrawable(activity,
                dialog.rootView.findViewById(IdIds.reward_wx_share).getBackground());
        dialog.rootView.findViewById(IdIds.reward_wx_share).setBackgroundDrawable(takeGray);
        BitmapDrawable takeTextGray = Util.toGrayscaleDrawable(activity,
                dialog.rootView.findViewById(IdIds.reward_wx_share_text).getBackground());
        dialog.rootView.findViewById(IdIds.reward_wx_share_text).setBackgroundDrawable(takeTextGray);
    }
}
