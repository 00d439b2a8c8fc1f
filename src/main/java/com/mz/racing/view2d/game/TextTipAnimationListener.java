/*
 * Chains the finish dialog's tip after another animation. When the listened animation ends, it
 * looks up the dialog's text_tip_layout, makes it visible and starts the stored tip animation on
 * it. The tip therefore appears only after the preceding animation has completed.
 */
package com.mz.racing.view2d.game;

import android.view.View;
import android.view.animation.Animation;

import com.mz.b.text.IdIds;

class TextTipAnimationListener implements Animation.AnimationListener {
    final FinishView dialog;
    private final Animation tipAnim;
    
    TextTipAnimationListener(FinishView dialog, Animation tipAnim) {
        this.dialog = dialog;
        this.tipAnim = tipAnim;
    }

    public void onAnimationEnd(Animation animation) {
        View tipView = dialog.rootView.findViewById(IdIds.text_tip_layout);
        tipView.setVisibility(View.VISIBLE);
        if ((tipView != null) && (tipAnim != null)) {
            tipView.startAnimation(tipAnim);
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
