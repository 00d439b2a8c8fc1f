/*
 * Handles a tap on a single reward item on the finish screen. When the tick is ready, nothing else
 * is busy and rewards remain, it locks the screen's buttons and queues the tapped view. It then
 * plays the view's reward animation, moves one reward from rewardCount to extraCount and, one
 * second later, runs a FeeCheckRunnable. With no rewards left it shows a long toast instead.
 */
package com.mz.racing.view2d.game;

import android.view.View;
import android.widget.Toast;

import com.mz.b.text.IdIds;
import com.mz.b.text.StringRes;
import com.mz.jpctl.util.EngineHelper;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.main.GameInterface;

class RewardItemClickListener implements View.OnClickListener {
    final FinishView owner;

    RewardItemClickListener(FinishView fv) {
        this.owner = fv;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // If the tick is not ready or busy is set, the tap is dropped without any feedback.
        if (this.owner.isTickReady() && !this.owner.busy) {
            if (this.owner.rewardCount > 0) {
                this.owner.busy = true;
                this.owner.rootView.findViewById(IdIds.finish_sure_button).setClickable(false);
                this.owner.rootView.findViewById(IdIds.reward_all_take).setClickable(false);
                v.setClickable(false);
                // The view is kept in pendingViews so that FinishView can reach it once the reveal
                // goes on.
                this.owner.pendingViews.add(v);
                this.owner.playRewardAnimation(v, true);
                FinishView finishView = this.owner;
                // Example: rewardCount 1 and extraCount 0 become 0 and 1, so the next tap lands in
                // the toast branch.
                finishView.rewardCount = finishView.rewardCount - 1;
                FinishView finishView2 = this.owner;
                finishView2.extraCount = finishView2.extraCount + 1;
                EngineHelper.handler.postDelayed(new FeeCheckRunnable(this), 1000L);
                return;
            }
            RaceActivity activity = GameInterface.getInstance().getRaceActivity();
            // The literal 1 is Toast.LENGTH_LONG.
            Toast.makeText(activity, activity.getString(StringRes.string_des_213), 1).show();
        }
    }
}
