/*
 * Accumulates a rotation angle for one target object while speed is nonzero. Each update clamps it
 * to the inherited angle limits and passes the target the negated old angle, then the new one,
 * before calling apply; reset drops the target and zeroes the angle.
 */
package com.mz.jpctl.camera;

import com.mz.baseutils.Logger;
import com.mz.jpctl.util.Assets;
import com.threed.jpct.Object3D;

public class ObjectRotationCamera extends CameraController2  {


    private Object3D target;
    private float rotation;

    public ObjectRotationCamera(CameraController parent) {
        super(parent);
    }

    @Override
    void update(long delta) {
        if (speed != 0 && target != null) {
            target.c(-rotation);
            rotation += speed * sensitivity * 0.01f / Assets.getInstance().getDeltaTime();
            Logger.log("rotate obj: update camera 2:" + rotation);
            // minAngle is negated to give the lower bound, so a minAngle of 30 keeps rotation at
            // or above -30.
            if (maxAngle != noLimit && rotation> maxAngle) rotation= maxAngle;
            if (minAngle != noLimit && rotation< -minAngle) rotation= -minAngle;
            Logger.log("rotate obj: update camera 3: " + rotation);
            target.c(rotation);
            apply();
        }
    }

    public void reset() {
        if (target != null) {
            target.y();
            target = null;
            rotation = 0;
        }
    }

}
