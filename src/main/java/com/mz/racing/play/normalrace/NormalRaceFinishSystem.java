/*
 * Decides when a normal race ends. On each check it first brakes any NPC that has reached the
 * finishing section, then reports whether the player has reached it. Both tests compare a car's
 * last scored section with the race data's playerIndex.
 */
package com.mz.racing.play.normalrace;

import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.racing.play.components.ScoreComponent;

/**
 * finish system
 * 
 */
public class NormalRaceFinishSystem extends RaceFinishController {
    private NormalRaceData raceData;

    private ScoreComponent[] npcScores;
    private MoveComponent[] npcMoves;

    public NormalRaceFinishSystem(NormalRace race) {
        super(race);
        raceData = race.getNormalRaceData();
        
        npcScores = new ScoreComponent[raceData.npcNum];
        npcMoves = new MoveComponent[raceData.npcNum];
        
        for (int i = 0; i < raceData.npcNum; ++i) {
            npcScores[i] = (ScoreComponent) raceData.npcCars[i]
                    .getComponent(ComponentType.SCORE);
            npcMoves[i] = (MoveComponent) raceData.npcCars[i]
                    .getComponent(ComponentType.MOVE);
        }
    }

    protected boolean isPlayerFinished() {
        return mPlayerScore.getLastSection() == raceData.playerIndex;
    }

    protected boolean stopFinishedNpcs() {
        // Set when at least one NPC is braked in this pass; isFinishing ignores the result.
        boolean allairs = false;
        for (int i = 0; i < raceData.npcNum; ++i) {
            // Only cars that are still accelerating get flipped, so an NPC already braking keeps
            // its negative value and is not flipped back on the next frame; e.g. 4.0 becomes -4.0
            // and then stays.
            if (npcMoves[i].getAcceleration() > 0
                    && npcScores[i].getLastSection() == raceData.playerIndex) {
                npcMoves[i].setAcceleration(-npcMoves[i].getAcceleration());
                allairs = true;
            }
        }
        return allairs;
    }

    @Override
    protected boolean isFinishing(long elapsedTime) {
        stopFinishedNpcs();
        return isPlayerFinished();
    }

    @Override
    protected void onFinishing() {
        super.onFinishing();
    }

    @Override
    public void reset() {
        super.reset();
    }
}
