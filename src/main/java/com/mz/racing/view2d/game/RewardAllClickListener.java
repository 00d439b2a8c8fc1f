/*
 * Starts the star animation on the clicked view when FinishView is not busy and still has rewards
 * left. Before it does, it marks FinishView busy and disables both the clicked view and the
 * reward-all-take view.
 */
package com.mz.racing.view2d.game;

import android.view.View;

import com.mz.b.text.IdIds;
import com.mz.b.text.RawRes;
import com.mz.jpctl.sound.SoundManager;

class RewardAllClickListener implements View.OnClickListener {
    final FinishView owner;

    RewardAllClickListener(FinishView fv) {
        this.owner = fv;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // A rewardCount of zero or less makes the click do nothing at all: no sound and no
        // message.
        if (!this.owner.busy && this.owner.rewardCount > 0) {
            this.owner.busy = true;
            SoundManager.getInstance().play(RawRes.voice_btn_click);
            v.setClickable(false);
            this.owner.rootView.findViewById(IdIds.reward_all_take).setClickable(false);
            this.owner.startStarAnimation(v);
        }
    }
}
