/*
 * Chains a light effect after another animation. When the listened animation ends, it loads the
 * rotating light animation through the race activity and starts it on the given view. A new
 * Animation is loaded at every end, so each end starts a fresh copy.
 */
package com.mz.racing.view2d.game;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.mz.b.text.AnimRes;
import com.mz.racing.main.GameInterface;

final class ShowLightOnAnimationEnd implements Animation.AnimationListener {
    private final View view;
    final FinishView dialog;
    
    public ShowLightOnAnimationEnd(FinishView dialog, View view) {
        this.dialog = dialog;
        this.view = view;
    }

    public void onAnimationEnd(Animation arg0) {
        Animation light = AnimationUtils.loadAnimation(GameInterface.getInstance().getRaceActivity(), 
                AnimRes.finish_reward_light_brakguod_turn_anim);
        view.startAnimation(light);
    }

    public void onAnimationRepeat(Animation arg0) {
    }

    public void onAnimationStart(Animation arg0) {
    }
}
