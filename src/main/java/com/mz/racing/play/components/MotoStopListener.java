/*
 * Clears the controller's queue when an animation finishes: queuedState becomes EINVALID and
 * lastQueuedState is set to match, the same reset MotoStateResetListener performs.
 */
package com.mz.racing.play.components;

import com.mz.jpctl.animation.Animation;
import com.mz.jpctl.animation.AnimationListener;

class MotoStopListener implements AnimationListener {
    final ComAnimationController controller;

    MotoStopListener(ComAnimationController controller) {
        this.controller = controller;
    }

    @Override
    public void OnAnimationFinish(Animation animation) {
        controller.queuedState = ComAnimationController.EMotoState.EINVALID;
        controller.lastQueuedState = controller.queuedState;
    }
}
