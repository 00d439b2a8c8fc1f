/*
 * Contract that each buff implements: a per-frame update, its type, hooks for start, end, overlap
 * and newly added data, and queries for stacking, replacement, removal, priority and active or
 * expired state.
 */
package com.mz.racing.play.buff;

import com.mz.jpctl.entity.Entity;
import com.mz.racing.play.buff.IComBuff.EBuffType;

public interface IBuff {
    void update(long dt);
    EBuffType getType();
    void onOverlap(BuffData newBuff);
    void onStart(Entity entity);
    void onAdded(BuffData newBuff);
    void onEnd(Entity entity);

    boolean isFinished();
    boolean canReplace(BuffData newBuff);
    int isRemovable();
    boolean canStack(BuffData other);
    int getPriority();

    void reset();
    void activate();
    boolean isActive();
    boolean isExpired();
}
