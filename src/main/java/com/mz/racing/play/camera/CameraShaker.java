/*
 * Shakes the follow camera by adding small random angles on three axes on each update. Triggers
 * come from fields of the player car's EffectComponent. Two frame values give one-off shakes each
 * update they match. The repeat, reversed and stopped flags start shakes and are cleared once
 * read. The hit and skill timers fade out in dt units, and reset sets both back to -1.
 */
package com.mz.racing.play.camera;

import com.common.util.math.RandomUtil;
import com.mz.jpctl.camera.CameraController;
import com.mz.jpctl.entity.Component;
import com.mz.racing.play.RaceData;
import com.mz.racing.play.components.EffectComponent;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.SimpleVector;

public class CameraShaker {
    private float shakeScale = 3;
    private float hitShakeTime = -1;
    private float skillShakeTime = -1;
    private CameraController cameraController;
    private EffectComponent effectComponent;

    public CameraShaker(CameraController cameraController, RaceData rd) {
        this.cameraController = cameraController;
        this.effectComponent = (EffectComponent)rd.playerCar.getComponent(Component.ComponentType.EFFECT);
    }

    /**
     * Only works in FOLLOW mode. Each axis gets (random - 0.5) * shakeScale degrees, multiplied by
     * the matching power component and converted to radians.
     */
    private void applyShake(float shakeScale, SimpleVector power) {
        if(cameraController.getViewMode() == CameraController.ViewModeType.FOLLOW) {
            float angle = (RandomUtil.nextFloat() - 0.5f) * shakeScale;
            cameraController.getCamera().c((float)Math.toRadians(angle * power.x));
            angle = (RandomUtil.nextFloat() - 0.5f) * shakeScale;
            cameraController.getCamera().d((float) Math.toRadians(angle * power.y));
            angle = (RandomUtil.nextFloat() - 0.5f) * shakeScale;
            cameraController.getCamera().e((float) Math.toRadians(angle * power.z));
        }
    }

    public void reset() {
        hitShakeTime = -1;
        skillShakeTime = -1;
    }

    public void update(float dt) {
        // power is Util.tmpVectorK and is overwritten at the start of every update, so changes
        // such as power.y = 0.5 last only for the current call.
        SimpleVector power = Util.tmpVectorK;
        power.b(1,1,1);

        // These two checks fire on every update while the field stays at 2, unlike the flags
        // below, which are cleared once read.
        if(effectComponent.endFrame == 2) {
            applyShake(2, power);
        }

        if(effectComponent.currentFrame == 2) {
            applyShake(8, power);
        }

        if(effectComponent.repeat) {
            // Starts an 800-unit hit shake. A repeat flag raised during a running hit shake
            // restarts it at 800.
            hitShakeTime = 800;
            effectComponent.repeat = false;
        }

        if(effectComponent.reversed) {
            power.c(effectComponent.alpha);
            power.x *= 0.5f;
            effectComponent.reversed = false;
            applyShake(5, power);
        }

        if(effectComponent.stopped) {
            skillShakeTime = effectComponent.startY;
            effectComponent.stopped = false;
        }

        // Amplitude falls linearly with the remaining time: 800 gives 800 * 0.00875 = 7, and 400
        // gives 3.5.
        if(hitShakeTime > 0.0f) {
            // 震动幅度随剩余时间减小
            applyShake(hitShakeTime * 0.00875f, power);

            hitShakeTime -= dt;
        }

        // The skill shake only applies while no hit shake is running. Its amplitude is the
        // remaining time times startX / startY, so it starts near startX and falls to 0. For
        // example, startX 4, startY 1000 and 500 remaining give 2.
        if(skillShakeTime > 0.0f) {
            power.y = 0.5f;
            skillShakeTime -= dt;

            if(hitShakeTime < 0.0f)
                applyShake(skillShakeTime * (effectComponent.startX / effectComponent.startY), power);
        }
    }
}
