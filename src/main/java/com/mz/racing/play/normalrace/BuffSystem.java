/*
 * Keeps the buff components of the player car and of every NPC car in step with the race. Each
 * frame's elapsed time is forwarded to all of them, finishing a race refreshes them, and quitting
 * or resetting clears them. The components are looked up once in the constructor, so the cars must
 * already carry their BUFF components when the system is built.
 */
package com.mz.racing.play.normalrace;

import com.mz.jpctl.debug.AssertUtil;
import com.mz.baseutils.Logger;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceData;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.play.components.BuffComponent;

public class BuffSystem extends RaceSystem {
    private BuffComponent playerBuff;
    private BuffComponent[] npcBuffs;

    public BuffSystem(Race race) {
        super(race.getGameContext());
        final RaceData raceData = race.getRaceData();
        playerBuff = (BuffComponent) raceData.playerCar.getComponent(ComponentType.BUFF);
        AssertUtil.assertNotNull(playerBuff);
        Logger.log("init buff system");

        // Sized by npcNum and filled from npcCars by index, so npcCars must hold at least npcNum
        // entries.
        npcBuffs = new BuffComponent[raceData.npcNum];
        for (int i = 0; i < npcBuffs.length; i++) {
            npcBuffs[i] = (BuffComponent) raceData.npcCars[i]
                    .getComponent(ComponentType.BUFF);
            AssertUtil.assertNotNull(npcBuffs);
        }
    }

    @Override
    protected void onFinished() {
        playerBuff.refreshBuffs();
        for (int i = 0; i < npcBuffs.length; i++) {
            npcBuffs[i].refreshBuffs();
        }
    }

    /**
     * Quitting clears all buffs through reset. Finishing calls refreshBuffs instead.
     */
    @Override
    protected void onQuit() {
        reset();
    }

    @Override
    public void reset() {
        playerBuff.reset();
        for (int i = 0; i < npcBuffs.length; i++) {
            npcBuffs[i].reset();
        }
    }

    @Override
    public void update(long elapsedTime) {
        // The player's buffs advance first, then each NPC's in array order, all by the same
        // elapsed time.
        playerBuff.update(elapsedTime);
        for (int i = 0; i < npcBuffs.length; i++) {
            npcBuffs[i].update(elapsedTime);
        }
    }

}
