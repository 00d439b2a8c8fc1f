/*
 * Hides a view once its animation finishes. When the animation ends, the listener clears the
 * animation from its target view and sets the view GONE. With a null target it does nothing.
 */
package com.mz.racing.view2d.game;

import android.view.View;
import android.view.animation.Animation;

final class HideOnAnimationEnd implements Animation.AnimationListener {
    private View target;
    final FinishView dialog;
    
    public HideOnAnimationEnd(FinishView dialog, View target) {
        this.dialog = dialog;
        this.target = target;
    }

    public void onAnimationEnd(Animation arg0) {
        if (target != null) {
            target.clearAnimation();
            target.setVisibility(View.GONE);
        }
    }

    public void onAnimationRepeat(Animation arg0) {
    }

    public void onAnimationStart(Animation arg0) {
    }
}
