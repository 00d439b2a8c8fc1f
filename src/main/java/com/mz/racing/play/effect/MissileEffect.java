/*
 * Plays a growing explosion model for the player (index 0) and each target, driven by the frame
 * field of each car's EffectComponent. Setting frame to 1 starts it. update then grows the model
 * every frame while placing it at the car's model position. Once u() exceeds 5 the frame moves to
 * 4, which calls b(false) and sets frame back to 0. stop forces every entry into 4 at once.
 * targets must be non-null.
 */
package com.mz.racing.play.effect;

import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.resource.Res;
import com.mz.racing.play.components.EffectComponent;
import com.mz.racing.util.ModelLoader;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

public class MissileEffect {

    private EffectComponent[] effects;
    private Object3D[] bodies;

    // 玩家 - 敌人
    public MissileEffect(Entity self, Entity[] targets) {
        effects = new EffectComponent[1 + targets.length];
        bodies = new Object3D[effects.length];
        Entity[] entities = new Entity[effects.length];
        entities[0] = self;
        System.arraycopy(targets, 0, entities, 1, targets.length);
        World world = self.getContext().getWorld();
        for (int i = 0; i < entities.length; i++) {
            effects[i] = (EffectComponent) entities[i].getComponent(ComponentType.EFFECT);
            bodies[i] = ModelLoader.copyModel(Res.models.getModel("baozha"), true, false);
            bodies[i].b(false);
            bodies[i].b("__missiletexture__");
            bodies[i].d(false);
            // Each copy is added to self's world once here and reused for every later run.
            bodies[i].c(300);
            bodies[i].a(0);
            world.b(bodies[i]);
        }
    }

    private void updateMissile(int index, long diff) {
        stepMissile(index, diff);
    }

    // frame: 1 开始, 2 放大中, 4 结束
    private void stepMissile(int index, long diff) {
        Object3D body = bodies[index];
        EffectComponent effect = effects[index];
        switch (effects[index].frame) {
            case 1: {
                bodies[index].b(true);
                bodies[index].f(1.0f);
                effects[index].frame = 2;
            }
            break;
            case 2: {
                // Grows by 0.4 per 33 time units. At 33 per frame, starting from 1.0, the value
                // reaches 5.4 after 11 steps, and the following frame moves to 4.
                if (body.u() > 5) {
                    effect.frame = 4;
                } else {
                    body.f(body.u() + diff / 33.0f * 0.4f);
                    // Looks up the car's model through its EffectComponent each frame, so the
                    // explosion follows the moving car.
                    ModelComponent model = (ModelComponent) effect.getComponent(ComponentType.MODEL3D);
                    body.j(model.position(Util.tmpVectorB));
                }
            }
            break;
            case 4: {
                body.b(false);
                effect.frame = 0;
            }
            break;
        }

    }

    /**
     * Setting 4 rather than 0 lets the next update also run the end step, which sets frame to 0.
     */
    public void stop() {
        for (int i = 0; i < effects.length; i++) {
            effects[i].frame = 4;
            bodies[i].b(false);
        }
    }

    public void update(long diff) {
        for (int i = 0; i < effects.length; i++) {
            updateMissile(i, diff);
        }
    }

}
