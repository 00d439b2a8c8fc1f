/*
 * Drives a TrailEffect for one car from flags on its EffectComponent, once per frame through
 * update. While endFrame is non-zero the trail is not updated, and a pending flashing flag only
 * triggers reset. Otherwise, flashing starts the trail for effect.duration and then sets duration
 * back to 500, and hidden stops the trail. The trail then follows the car model except during a
 * front hit, when it is stopped.
 */
package com.mz.racing.play.effect;

import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.racing.play.components.ComCollision;
import com.mz.racing.play.components.EffectComponent;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

public class CollisionEffect {
    private TrailEffect trail;
    private Object3D model;


    private ComCollision collision;
    private EffectComponent effect;

    public CollisionEffect(World world, Entity car) {
        trail = new TrailEffect(world);
        model = ((ModelComponent) car.getComponent(ComponentType.MODEL3D)).getObject3d();
        collision = (ComCollision) car.getComponent(ComponentType.COLLISION);
        effect = (EffectComponent) car.getComponent(ComponentType.EFFECT);
    }

    public void reset() {
        trail.reset();
        // Clearing flashing here means a flash requested while endFrame is non-zero is dropped
        // rather than started later.
        effect.flashing = false;
    }

    public void update(long diff) {
        if (effect.endFrame != 0) {
            if (effect.flashing) {
                reset();
            }
            return;
        } else {
            if (effect.flashing) {
                trail.start(effect.duration);
                effect.flashing = false;
                effect.duration = 500.0f;
            }
            if (effect.hidden) {
                trail.stop();
                effect.hidden = false;
            }
            if (!collision.hitFront) {
                trail.update(model, diff);
            } else {
                trail.stop();
            }
        }
    }

}
