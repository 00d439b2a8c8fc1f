/*
 * When the animation this listener is attached to ends, it hides and clears the fourth tutorial
 * step, then shows the first step and starts the owner's horizontalAnim on it. 8 is View.GONE and
 * 0 is View.VISIBLE.
 */
package com.mz.racing.view2d.skill;

import android.view.animation.Animation;

class SwapAnimationListener implements Animation.AnimationListener {
    final SelectItem_2 owner;

    SwapAnimationListener(SelectItem_2 item2) {
        owner = item2;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.tutorialStep4.setVisibility(8);
        owner.tutorialStep4.clearAnimation();
        owner.tutorialStep1.setVisibility(0);
        owner.tutorialStep1.startAnimation(owner.horizontalAnim);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
