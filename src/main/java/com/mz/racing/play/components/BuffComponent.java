/*
 * Wraps a BuffManager, built in the constructor, so an entity can carry buffs as a BUFF component.
 * Every IComBuff call (adding, iterating, querying, updating, refreshing, resetting) goes straight
 * to that manager. When the component joins an entity, the manager is attached to it, so buffs are
 * tied to that entity before the first update.
 */
package com.mz.racing.play.components;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.Entity;
import com.mz.racing.play.buff.Buff.BuffType;
import com.mz.racing.play.buff.BuffData;
import com.mz.racing.play.buff.BuffManager;
import com.mz.racing.play.buff.IBuff;
import com.mz.racing.play.buff.IComBuff;
import com.mz.racing.play.buff.IComBuff.EBuffType;
import com.mz.racing.play.item.ItemManager;

import java.util.Iterator;

public final class BuffComponent extends Component implements IComBuff {
    private IComBuff buffs;

    public BuffComponent() {
        buffs = new BuffManager();
    }

    /**
     * Static so callers can look up this component's type without an instance.
     */
    public static ComponentType buffType() {
        return ComponentType.BUFF;
    }

    @Override
    public ComponentType getType() {
        return buffType();
    }

    @Override
    public Iterator<IBuff> iterator() {
        return buffs.iterator();
    }

    @Override
    public IBuff addBuff(BuffData buffData) {
        return buffs.addBuff(buffData);
    }

    @Override
    public void update(long time) {
        buffs.update(time);
    }

    @Override
    public void attach(Entity entity) {
        buffs.attach(entity);
    }

    /**
     * Accepts a BuffType by converting it with ItemManager.toBuffEffect into the EBuffType the
     * manager checks.
     */
    public boolean hasBuff(BuffType type) {
        return buffs.hasBuff(ItemManager.toBuffEffect(type));
    }

    @Override
    public boolean hasBuff(EBuffType type) {
        return buffs.hasBuff(type);
    }

    @Override
    public boolean hasBuffWithId(EBuffType type, int id) {
        return buffs.hasBuffWithId(type, id);
    }

    @Override
    public void refreshBuffs() {
        buffs.refreshBuffs();
    }

    @Override
    protected void onAddedToGameEntity(Entity entity) {
        super.onAddedToGameEntity(entity);
        buffs.attach(entity);
    }

    @Override
    public void reset() {
        buffs.reset();
    }

}
