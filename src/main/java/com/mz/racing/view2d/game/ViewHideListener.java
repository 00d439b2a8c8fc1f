/*
 * Hides RaceHud's skill light layout and skill layout when an animation ends. Each layout is
 * switched to GONE only if it is VISIBLE at that moment.
 */
package com.mz.racing.view2d.game;

import android.view.animation.Animation;

class ViewHideListener implements Animation.AnimationListener {
    final RaceHud owner;

    ViewHideListener(RaceHud hud) {
        this.owner = hud;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationStart(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationEnd(Animation animation) {
        // In View terms 0 is VISIBLE and 8 is GONE, so an INVISIBLE layout keeps its state.
        if (this.owner.mSkillLightLayout.getVisibility() == 0) {
            this.owner.mSkillLightLayout.setVisibility(8);
        }
        if (this.owner.mSkillLayout.getVisibility() == 0) {
            this.owner.mSkillLayout.setVisibility(8);
        }
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationRepeat(Animation animation) {
    }
}
