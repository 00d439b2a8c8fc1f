/*
 * Plays the win reveal with a background shake. When the listened animation ends, it makes the
 * view visible and starts its stored animation. At the same time it shakes the whole dialog root
 * with the win shake animation, loaded through the race activity. Both steps are skipped when the
 * view or animation is null, and only the shake is skipped when no race activity is available.
 */
package com.mz.racing.view2d.game;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.mz.b.text.AnimRes;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.main.GameInterface;

class WinShakeAnimationListener implements Animation.AnimationListener {
    private final Animation anim;
    private final View view;
    final FinishView dialog;

    WinShakeAnimationListener(FinishView dialog, View view, Animation anim) {
        this.dialog = dialog;
        this.view = view;
        this.anim = anim;
    }

    public void onAnimationEnd(Animation animation) {
        if ((view != null) && (anim != null)) {
            view.setVisibility(View.VISIBLE);
            view.startAnimation(anim);
            RaceActivity activity = GameInterface.getInstance().getRaceActivity();
            if (activity != null) {
                Animation shake_break_anim = AnimationUtils.loadAnimation(activity,
                        AnimRes.finish_win_shake_breakground);
                dialog.rootView.startAnimation(shake_break_anim);
            }
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
