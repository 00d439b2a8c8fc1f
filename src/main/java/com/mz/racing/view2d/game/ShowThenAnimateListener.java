/*
 * Chains one view's entrance after another animation. When the listened animation ends, it makes
 * the target visible and starts the stored animation on it. If either the target or the animation
 * is null, it does nothing.
 */
package com.mz.racing.view2d.game;

import android.view.View;
import android.view.animation.Animation;

class ShowThenAnimateListener implements Animation.AnimationListener {
    private final Animation anim;
    private final View target;
    final FinishView dialog;
    
    ShowThenAnimateListener(FinishView dialog, View target, Animation anim) {
        this.dialog = dialog;
        this.target = target;
        this.anim = anim;
    }

    public void onAnimationEnd(Animation animation) {
        if ((target != null) && (anim != null)) {
            target.setVisibility(View.VISIBLE);
            target.startAnimation(anim);
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
