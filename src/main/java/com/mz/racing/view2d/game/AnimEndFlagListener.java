/*
 * When an animation it listens to finishes, sets the owning FinishView's throttleEnabled flag to
 * true; start and repeat events do nothing. Nothing in this listener sets the flag back to false.
 */
package com.mz.racing.view2d.game;

import android.view.animation.Animation;

class AnimEndFlagListener implements Animation.AnimationListener {
    final FinishView owner;

    AnimEndFlagListener(FinishView fv) {
        this.owner = fv;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationStart(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationEnd(Animation animation) {
        this.owner.throttleEnabled = true;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationRepeat(Animation animation) {
    }
}
