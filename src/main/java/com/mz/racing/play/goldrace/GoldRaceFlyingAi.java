/*
 * Short animation played by a gold-race target after it explodes, built on NpcShowAnimation.
 * beginState sets STATUS to 1. fly then runs for FLY_TIME ms, feeding the fraction of that time
 * elapsed into the object's transform calls, and afterwards sets STATUS to 2. drop calls b(false)
 * on the object.
 */
package com.mz.racing.play.goldrace;

import com.common.util.math.RandomUtil;
import com.mz.jpctl.entity.Entity;
import com.mz.racing.play.Race;
import com.mz.racing.play.ai.NpcShowAnimation;
import com.threed.jpct.Object3D;

public class GoldRaceFlyingAi extends NpcShowAnimation {

    public GoldRaceFlyingAi(Race race, Entity owner) {
        super(race, owner);
        FLY_HEIGHT = 20.f;
        FLY_TIME = 1000;
    }

    @Override
    public void beginState() {
        STATUS = 1;
    }

    @Override
    protected void fly(long elapsed) {
        Object3D obj3d = mObj3D;
        mFlyTime += elapsed;
        // The progress value is mFlyTime / FLY_TIME: at 500 of 1000 ms it is 0.5, which gives a(0,
        // 10, 10).
        if(mFlyTime <= FLY_TIME) {
            // Each frame picks b or d at random, passing both the same progress value.
            if (RandomUtil.random.nextBoolean()){
                obj3d.b(mFlyTime * 1.f / FLY_TIME);
            } else {
                obj3d.d(mFlyTime * 1.f / FLY_TIME);
            }
            obj3d.a(0, mFlyTime * FLY_HEIGHT /FLY_TIME, mFlyTime*20.f/FLY_TIME);
        } else {
            // The counter is cleared before switching to STATUS 2, so a later run starts from
            // zero.
            mFlyTime = 0;
            STATUS = 2;
            if(mShadow != null) {
                mShadow.b(false);
            }
            if(mRotateMatrix == null)
                mRotateMatrix = obj3d.v().b();
        }
    }

    @Override
    protected void drop(long elapsed) {
        if(mObj3D != null) {
            mObj3D.b(false);
        }
    }
}
