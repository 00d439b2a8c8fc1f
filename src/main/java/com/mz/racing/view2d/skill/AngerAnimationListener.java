/*
 * When the animation this listener is attached to ends, it hides the first tutorial step and the
 * tutorial layout, then shows the fifth step and plays the anger guide animation on it.
 */
package com.mz.racing.view2d.skill;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.mz.b.text.AnimRes;
import com.mz.racing.main.GameInterface;

class AngerAnimationListener implements Animation.AnimationListener {
    final SelectItem_2 owner;

    AngerAnimationListener(SelectItem_2 item2) {
        owner = item2;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // 8 and 0 are View.GONE and View.VISIBLE.
        owner.tutorialStep1.setVisibility(8);
        owner.tutorialStep1.clearAnimation();
        owner.tutorialLayout.setVisibility(8);
        owner.tutorialStep5.setVisibility(0);
        Animation angerAnim = AnimationUtils.loadAnimation(GameInterface.getInstance().getMainActivity(), AnimRes.guide_tran_anim_anger);
        owner.tutorialStep5.startAnimation(angerAnim);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
