/*
 * Plays a launch-and-fall sequence for the player and opponents, driven by each car's
 * EffectComponent.endFrame. State 1 raises the car and moves to 2, where the explosion model is
 * used. In state 3 the car's movement is off and it falls back over time, capped at the 50 it was
 * lifted; state 4 restores the shadow and movement and returns to 0. The constructor puts self at
 * index 0 with the targets after it and builds parallel per-car arrays. With no targets it builds
 * nothing, and every method then returns at once because explosions stays null.
 */
package com.mz.racing.play.effect;

import com.mz.jpctl.debug.DebugLog;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.jpctl.resource.Res;
import com.mz.racing.play.Race;
import com.mz.racing.play.components.EffectComponent;
import com.mz.racing.util.GameLauncher;
import com.mz.racing.util.ModelLoader;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

public class EffectFlyItem {
    private Race race;

    private Object3D[] explosions;
    private EffectComponent[] effects;
    private Object3D[] bodies;
    private Matrix[] savedMatrices;
    private MoveComponent[] moves;
    private float[] offsets;
    private long[] elapsed;
    private Object3D[] shadows;

    public EffectFlyItem(Race race, Entity[] targets, Entity self) {
        // Returning early leaves explosions null; every other method checks for that.
        if (targets == null || targets.length <= 0) {
            return;
        }
        this.race = race;

        World world = targets[0].getContext().getWorld();
        Entity[] all = new Entity[targets.length + 1];
        all[0] = self;
        // Copies all targets after self, since all.length - 1 equals targets.length.
        System.arraycopy(targets, 0, all, 1, all.length - 1);

        explosions = new Object3D[all.length];
        effects = new EffectComponent[all.length];
        bodies = new Object3D[all.length];
        savedMatrices = new Matrix[all.length];
        moves = new MoveComponent[all.length];
        offsets = new float[all.length];
        elapsed = new long[all.length];
        shadows = new Object3D[all.length];
        for (int i = 0; i < all.length; i++) {
            effects[i] = (EffectComponent) all[i].getComponent(ComponentType.EFFECT);
            ModelComponent model = (ModelComponent) all[i].getComponent(ComponentType.MODEL3D);
            bodies[i] = model.getObject3d();
            shadows[i] = model.getExtraObject3d("shadow");
            moves[i] = (MoveComponent) all[i].getComponent(ComponentType.MOVE);
            explosions[i] = ModelLoader.copyModel(Res.models.getModel("baozha"), true, false);
            explosions[i].b(false);
            explosions[i].b("__bigitem__");
            explosions[i].d(false);
            explosions[i].c(100);
            explosions[i].f(5.0f);
            explosions[i].a(model.getObject3d().h(Util.tmpVectorB));
            explosions[i].f(model.getObject3d());
            explosions[i].a(0);
            world.b(explosions[i]);
        }
    }

    private void startFly(int index) {
        if (explosions == null) {
            return;
        }

        DebugLog.log("gold", "fly: " + index);
        Object3D target = bodies[index];
        target.w().a(3, 1, 0.0f);
        // The 50 here matches the 50 cap applied to dy in applyFall, so the fall covers the same
        // amount.
        target.a(0.0f, 50.0f, 0.0f);
        // Saved only once per flight, so repeated calls keep the first copy. applyFall restores it
        // on its first step and clears it.
        if (savedMatrices[index] == null) { // 保存原来的矩阵, 落下时恢复。
            savedMatrices[index] = target.v().b();
        }
    }

    // 落下。
    private void applyFall(int index, long diff) {
        if (explosions == null) {
            return;
        }
        Object3D target = bodies[index];
        if (savedMatrices[index] != null) {
            target.a(savedMatrices[index]);
            savedMatrices[index] = null;
        }
        elapsed[index] += diff;
        // dy = 2.5e-5 * t², with t the time since the fall began. At t = 1000 dy is 25, and the
        // cap of 50 is reached near t = 1414.
        float dy = ((5 * elapsed[index] * elapsed[index])) * 5e-6f;
        if (dy >= 50) {
            dy = 50;
            // Reaching the cap moves the car to state 4, so the next update restores movement.
            effects[index].endFrame = 4;
        }
        // offsets holds the previous total, so each step passes only the change and the steps add
        // up to -50 over the whole fall.
        target.a(0.0f, -dy + offsets[index], 0.0f);
        offsets[index] = dy;
    }

    private void hideExplosion(int idx) {
        if (explosions == null) {
            return;
        }
        explosions[idx].b(false);
    }

    private void showExplosion(int idx) {
        if (explosions == null) {
            return;
        }
        explosions[idx].b(true);
        Object3D target = bodies[idx];
        target.c(0.5f);
        target.d(0.5f);
        target.b(0.5f);
    }

    public void reset() {
        if (explosions == null) {
            return;
        }
        for (int i = 0; i < effects.length; i++) {
            hideExplosion(i);
            effects[i].endFrame = 0;
            // Resetting also clears the per-car fall data, so a later launch starts from zero even
            // after an interrupted sequence.
            shadows[i].b(true);
            savedMatrices[i] = null;
            offsets[i] = 0;
            elapsed[i] = 0;
        }
    }

    // endFrame: 1 飞起, 2 显示中, 3 落下, 4 恢复
    public void update(long diff) {
        if (explosions == null) {
            return;
        }
        for (int i = 0; i < effects.length; i++) {
            int endFrame = effects[i].endFrame;
            switch (endFrame) {
                case 1: {
                    if (effects[i].getParentGameEntity().isPlayer()) { // 只有当前玩家才通知界面显示
                        GameLauncher.notifyObject(4300, null);
                    }
                    // Clearing the fall totals at launch keeps an earlier fall from shortening
                    // this one.
                    offsets[i] = 0;
                    elapsed[i] = 0;
                    startFly(i);
                    effects[i].endFrame = 2;
                    shadows[i].b(false);
                }
                break;
                case 2: {
                    // Called on every frame the car stays at 2; the move to 3 is not made here.
                    showExplosion(i);
                }
                break;
                case 3: {
                    if (effects[i].getParentGameEntity().isPlayer()) { // 只有当前玩家才通知消息
                        race.handleMessage(4301, null);
                    }
                    // Runs on every frame in state 3 until applyFall reaches the cap and sets 4.
                    moves[i].setActive(false);
                    applyFall(i, diff);
                    hideExplosion(i);
                }
                break;
                case 4: {
                    shadows[i].b(true);
                    moves[i].setActive(true);
                    // Speed and gravity are zeroed before the car returns to idle, so it resumes
                    // from a standstill.
                    moves[i].setSpeed(0.0f);
                    moves[i].setGravity(0.0f);
                    effects[i].endFrame = 0;
                }
                break;
            }
        }
    }
}
