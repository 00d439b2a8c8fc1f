/*
 * When an animation ends, and both the model and the controller's secondJoint exist, passes the
 * model a value derived from the controller's animatedModel (read as Animated3D) and secondJoint.
 * It then sets queuedState to EINVALID and copies it to lastQueuedState so both agree.
 */
package com.mz.racing.play.components;

import com.mz.jpctl.animation.Animation;
import com.mz.jpctl.animation.AnimationListener;
import com.threed.jpct.Object3D;

import raft.jpct.bones.Animated3D;

class ModelResetListener implements AnimationListener {
    final ComAnimationController controller;
    private final Object3D model;

    ModelResetListener(ComAnimationController controller, Object3D model) {
        this.controller = controller;
        this.model = model;
    }

    @Override
    public void OnAnimationFinish(Animation animation) {
        if (this.model != null && controller.secondJoint != null) {
            model.b(((Animated3D) controller.animatedModel).R().b(controller.secondJoint.a()));
        }
        controller.queuedState = ComAnimationController.EMotoState.EINVALID;
        controller.lastQueuedState = controller.queuedState;
    }
}
