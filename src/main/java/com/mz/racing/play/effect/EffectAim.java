/*
 * Shows a pulsing aim arrow over cars the player could hit with an enabled claw or defense item.
 * Slots 0 to count-1 are the opponents, slot count is the given target and slot count+1 is the
 * player. Each slot's EffectComponent drives its arrow: frameCount 1 means aiming and 3 means
 * reset, and rotation stores the arrow's current scale factor. update first runs updateTargets,
 * which sets slots within the largest item range to 1 and turns last frame's 1 into 3; it then
 * animates slots at 1 and resets slots at 3. Opponents are scanned only when the target was not
 * aimed.
 */
package com.mz.racing.play.effect;

import com.mz.jpctl.debug.AssertUtil;
import com.mz.baseutils.Logger;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.resource.Res;
import com.mz.racing.play.components.EffectComponent;
import com.mz.racing.play.components.EquipComponent;
import com.mz.racing.play.components.ScoreComponent;
import com.mz.racing.play.components.WeaponComponent;
import com.mz.racing.play.data.EquipItemInfo.EquipItem;
import com.mz.racing.play.item.AbstractItem;
import com.mz.racing.play.item.ItemManager;
import com.mz.racing.util.ModelLoader;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

public class EffectAim {
    /**
     * 瞄准箭头
     */
    private Object3D[] aimArrows;
    /**
     * 玩家和所有的对手
     */
    private Object3D[] models;
    /**
     * 总共的对手数量。
     */
    private int count;

    /**
     * 效果类。获取其中的帧编号
     */
    private EffectComponent[] effects;
    /**
     * 分数组件,用于计数排名.
     */
    private ScoreComponent[] scores;
    /**
     * 当前玩家的分数组件, 用于检测当前的排名
     */
    private ScoreComponent selfScore;

    /**
     * 自己的模型。获取自己的位置
     */
    private Object3D selfModel;

    /**
     * 自身道具组件。用于获取拥有的道具,是否是瞄准类道具
     */
    private EquipComponent itemComponent;
    /**
     * 自身拥有的武器组件
     */
    private WeaponComponent weapon;

    /**
     * 0-count: 对手, count: 目标, count+1: self
     */
    private int slots;

    /**
     * 瞄准间隔
     */
    private float[] timers;

    /**
     * True while a slot's factor is moving down toward MIN_FACTOR and false while it moves up
     * toward MAX_FACTOR; it flips at each limit, so the arrow pulses between 2 and 3.
     */
    private boolean[] growing;

    /**
     * 倍大的最大值
     */
    private static final float MAX_FACTOR = 3.0f;
    /**
     * 倍大的最小值
     */
    private static final float MIN_FACTOR = 2.0f;

    /**
     * targets must be non-null because its length sizes everything. With 3 opponents there are 5
     * slots: the opponents are 0 to 2, the target is 3 and self is 4.
     */
    public EffectAim(World world, Entity self, Entity[] targets, Entity target) {
        // Must run first because selfIndex and targetIndex are derived from count.
        setCount(targets.length);
        this.slots = targets.length + 2;

        models = new Object3D[slots];
        effects = new EffectComponent[slots];
        aimArrows = new Object3D[slots];
        timers = new float[slots];
        growing = new boolean[slots];

        // scores covers opponents only, which is why the range loop in updateTargets stops at
        // lastIndex.
        scores = new ScoreComponent[targets.length];

        // 收集对手的模型和效果组件。
        for (int i = 0; i < targets.length; i++) {
            ModelComponent model = (ModelComponent) targets[i].getComponent(ComponentType.MODEL3D);

            models[i] = model.getObject3d();
            effects[i] = (EffectComponent) targets[i].getComponent(ComponentType.EFFECT);
            scores[i] = (ScoreComponent) targets[i].getComponent(ComponentType.SCORE);
            // Every slot starts at MAX_FACTOR, the same value resetAim restores.
            effects[i].rotation = MAX_FACTOR;
        }
        // 收集自己的模型和效果组件
        ModelComponent selfModelComponent = (ModelComponent) self.getComponent(ComponentType.MODEL3D);
        models[selfIndex()] = selfModelComponent.getObject3d();
        effects[selfIndex()] = (EffectComponent) self.getComponent(ComponentType.EFFECT);
        effects[selfIndex()].rotation = MAX_FACTOR;

        selfScore = (ScoreComponent) self.getComponent(ComponentType.SCORE);
        selfModel = selfModelComponent.getObject3d();

        itemComponent = (EquipComponent) self.getComponent(ComponentType.ITEM);
        weapon = (WeaponComponent) self.getComponent(ComponentType.WEAPON);

        // 收集对手的模型和效果组件。
        ModelComponent targetModel = (ModelComponent) target.getComponent(ComponentType.MODEL3D);
        models[targetIndex()] = targetModel.getObject3d();
        effects[targetIndex()] = (EffectComponent) target.getComponent(ComponentType.EFFECT);
        effects[targetIndex()].rotation = MAX_FACTOR;

        // Self and target must have different EffectComponents; otherwise both slots would share
        // one frameCount and one scale.
        AssertUtil.assertTrue(effects[targetIndex()] != effects[selfIndex()]);
        createAims(world);
    }

    private void setCount(int count) {
        this.count = count;
    }

    /**
     * Shows the arrow and moves its factor by 0.002 per unit of diff. At a diff of 16 that is
     * 0.032 a frame, so one sweep between 3.0 and 2.0 takes about 31 frames. The self slot is not
     * pulsed and keeps its stored factor. Writing the factor back to rotation carries the pulse
     * over to the next frame.
     */
    private void updateAim(int index, long diff) {
        Object3D o = aimArrows[index];
        o.b(true);

        timers[index] -= 0.0012f * diff;
        float factor = effects[index].rotation;
        if (index != selfIndex()) {
            if (growing[index]) {
                factor -= diff * 0.002;
                if (factor < MIN_FACTOR) {
                    factor = MIN_FACTOR;
                    growing[index] = !growing[index];
                }
            } else {
                factor += diff * 0.002;
                if (factor > MAX_FACTOR) {
                    factor = MAX_FACTOR;
                    growing[index] = !growing[index];
                }
            }
        }
        effects[index].rotation = factor;
        o.f(factor);
    }

    private void createAims(World world) {
        for (int i = 0; i < slots; i++) {
            aimArrows[i] = ModelLoader.copyModel(Res.models.getModel("aim"), true, false);
            aimArrows[i].c(255);
            aimArrows[i].d(false);
            aimArrows[i].b("jiantou");
            aimArrows[i].b(false);
            aimArrows[i].a(0);
            world.b(aimArrows[i]);
            // Reads models[i], so the constructor must fill every model slot before calling
            // createAims, as it does.
            aimArrows[i].j(models[i].c(Util.tmpVectorB));
            aimArrows[i].a(0.0f, 45.0f, 0.0f);
            aimArrows[i].f(models[i]);
        }
    }

    /**
     * 获取自身在数组中的下标
     *
     * @return 自身的下标
     */
    private int selfIndex() {
        // Self is the last slot, one past the target.
        return count + 1;
    }

    private void resetAim(int index) {
        // Only the target slot can lack an EffectComponent, and it is skipped both here and in
        // update.
        if (effects[index] == null && index == targetIndex()) {
            return;
        }

        effects[index].rotation = MAX_FACTOR;
        growing[index] = true;
        // Also sets frameCount to 0 below, so a reset slot stays idle until updateTargets sets it
        // to 1 again.
        timers[index] = 0;
        aimArrows[index].b(false);
        effects[index].frameCount = 0;
    }

    private int targetIndex() {
        return count;
    }

    /**
     * Equals targetIndex, so the opponent loop covers exactly 0 to count-1 and never touches the
     * target or self slot.
     */
    private int lastIndex() {
        return count;
    }

    // frameCount: 1 瞄准中, 3 需要复位
    private void updateTargets() {
        // 已是第一名, 前方没有可瞄准的对手
        if (selfScore.zoneState == 1) {
            // frameCount values are left as they are here, so arrows already at 1 keep animating
            // while the player stays first.
            return;
        }

        // 0 means no enabled claw or defense item. The target is then only demoted and no opponent
        // is put into aiming.
        float maxRange = maxWeaponRange();

        SimpleVector miaoxianDt = selfModel.h(Util.tmpVectorB);
        boolean targetShown = false;

        if (effects[targetIndex()] != null) {
            // Demote, then re-promote if still in range: a slot stays at 1 while in range and is
            // reset in the same update once it leaves. Having been aimed last frame also sets
            // targetShown, which skips the opponent scan for this frame.
            if (effects[targetIndex()].frameCount == 1) {
                effects[targetIndex()].frameCount = 3;
                targetShown = true;
            }
            if (maxRange > 0) {
                // The value i returns for the two h vectors must not exceed maxRange for the
                // target to be aimed.
                if (maxRange >= miaoxianDt.i(models[targetIndex()].h(Util.tmpVectorC))) {
                    effects[targetIndex()].frameCount = 1;
                    targetShown = true;
                }
            }
        }
        if (!targetShown) {
            for (int i = 0; i < lastIndex(); i++) {
                int state = effects[i].frameCount;
                if (state == 1) {
                    effects[i].frameCount = 3;
                }

                if (maxRange == 0) {
                    continue;
                }
                // Only opponents exactly one place ahead qualify. With the player at zoneState 3,
                // only opponents at 2 pass.
                if (selfScore.zoneState != 1 + scores[i].zoneState) {
                    continue;
                }
                if (maxRange >= miaoxianDt.i(models[i].h(Util.tmpVectorC))) {
                    effects[i].frameCount = 1;
                }
            }
        }
    }

    /**
     * 获取当前自己拥有的道具的最大范围。
     *
     * @return 当前可用道具的最大范围, 为0表示无攻击性道具
     */
    private float maxWeaponRange() {
        // Takes the largest range among enabled claw or defense items, looked up through the
        // weapon component. For example, ranges 30 and 45 give 45, and no such item gives 0.
        EquipItem[] items = itemComponent.getItemInfo().getItems();
        float range = 0;

        for (int i = 0; i < items.length; i++) {
            if (!items[i].mEnable) {
                continue;
            }
            if (!ItemManager.getInstance().isClawType(items[i].mType) && !ItemManager.getInstance().isDefenseType(items[i].mType)) {
                continue;
            }

            AbstractItem item = (AbstractItem) weapon.findItem(items[i].mType);
            if (item == null) {
                Logger.error("Error. EffectAim. Not find EitemType for weapon" + items[i].mType);
            }
            if (item.getRange() > range) {
                range = item.getRange();
            }
        }
        return range;
    }

    public void reset() {
        for (int i = 0; i < slots; i++) {
            resetAim(i);
        }
    }

    /**
     * updateTargets runs first so its changes apply in the same pass: a slot demoted to 3 is reset
     * at once, and one set to 1 gets its arrow shown and scaled.
     */
    public void update(long diff) {
        updateTargets();
        for (int i = 0; i < slots; i++) {
            if (effects[i] == null && i == targetIndex()) {
                continue;
            }
            int frameCount = effects[i].frameCount;
            switch (frameCount) {
                case 1: {
                    updateAim(i, diff);
                }
                break;
                case 3: {
                    resetAim(i);
                }
                break;
            }
        }
    }
}
