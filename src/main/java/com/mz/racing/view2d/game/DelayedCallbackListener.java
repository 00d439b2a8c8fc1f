/*
 * When an animation ends, arranges for the owning FinishView to play its entrance animation. It
 * does this one second later by posting a DelayedRunnable to the shared engine handler, or at once
 * when that handler is null.
 */
package com.mz.racing.view2d.game;

import android.view.animation.Animation;

import com.mz.jpctl.util.EngineHelper;

class DelayedCallbackListener implements Animation.AnimationListener {
    final FinishView owner;

    DelayedCallbackListener(FinishView fv) {
        this.owner = fv;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationStart(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationEnd(Animation animation) {
        // Without this null check, postDelayed would throw NullPointerException and the entrance
        // animation would never start.
        if (EngineHelper.handler != null) {
            EngineHelper.handler.postDelayed(new DelayedRunnable(this), 1000L);
        } else {
            this.owner.playEntranceAnimation();
        }
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationRepeat(Animation animation) {
    }
}
