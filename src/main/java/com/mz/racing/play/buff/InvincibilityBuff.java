/*
 * While attached, this buff sets the invincibility-disable-penalty flag on the player movement
 * system and plays five looping particle effects. Detaching clears the flag and stops looping on
 * the same effects. Overlapping data is folded into this buff through advanceData. The flag is set
 * on the player movement system looked up here, not on the entity that is passed in.
 */
package com.mz.racing.play.buff;

import com.mz.jpctl.entity.Entity;
import com.mz.racing.play.ESystemType;
import com.mz.racing.play.ParticleManager;
import com.mz.racing.play.MovementSystemBase;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.play.SystemManager;
import com.mz.racing.play.buff.IComBuff.EBuffType;
import com.mz.racing.play.effect2.EffectGroup;

import java.util.ArrayList;

public class InvincibilityBuff extends AbstractBuff {
    /**
     * Keeps the spawned groups so that onDetach can stop exactly those effects.
     */
    ArrayList<EffectGroup> effects = new ArrayList<>(8);
    
    protected InvincibilityBuff(BuffData buffData) {
        super(buffData);
    }

    public static EBuffType buffType() {
        return EBuffType.EINVINCIBILITY;
    }

    static IBuff create(BuffData buffData) {
        return buffType() == buffData.getType() ? new InvincibilityBuff(buffData) : null;
    }

    @Override
    public void onAttach(Entity entity) {
        RaceSystem raceSys = SystemManager.getInstance().getSystem(ESystemType.EPlayerMovement);
        // The type check means that a missing system, or one that is not a MovementSystemBase, is
        // skipped without touching the flag.
        MovementSystemBase playMovement = raceSys instanceof MovementSystemBase ? (MovementSystemBase)raceSys : null;
        if(playMovement != null) {
            playMovement.setInvincibilityDisablePenalty(true);
        }

        // 启动特效
        effects.add(ParticleManager.getInstance().spawnDefault(null, "arc"));
        effects.add(ParticleManager.getInstance().spawnDefault(null, "cover"));
        effects.add(ParticleManager.getInstance().spawnDefault(null, "lightning"));
        effects.add(ParticleManager.getInstance().spawnDefault(null, "guanghuan"));
        effects.add(ParticleManager.getInstance().spawnDefault(null, "invincible"));

        // Looping keeps every effect playing until onDetach switches it off.
        for(EffectGroup e : effects) {
            e.setLooping(true);
        }
    }

    @Override
    public EBuffType getType() {
        return EBuffType.EINVINCIBILITY;
    }

    @Override
    public void onDetach(Entity entity) {
        RaceSystem raceSys = SystemManager.getInstance().getSystem(ESystemType.EPlayerMovement);
        MovementSystemBase playMovement = raceSys instanceof MovementSystemBase ? (MovementSystemBase)raceSys : null;
        if(playMovement != null) {
            playMovement.setInvincibilityDisablePenalty(false);
        }

        // 停止特效
        for(int i=0; i<effects.size(); i++) {
            effects.get(i).setLooping(false);
        }
        // Clearing the list lets a later onAttach start from an empty list.
        effects.clear();
    }

    @Override
    public void onOverlap(BuffData newBuff) {
        // Passes the current duration plus the new data's start time. For example, duration 3000
        // and start time 2000 pass 5000.
        advanceData(getDuration() + newBuff.getStartTime());
    }

    public boolean isInvincible() {
        return true;
    }

    @Override
    public boolean isFinished() {
        // isInvincible returns true in every case, so this buff never reports itself finished.
        return !isInvincible();
    }
}
