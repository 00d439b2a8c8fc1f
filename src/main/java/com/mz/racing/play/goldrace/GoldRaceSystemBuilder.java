/*
 * Assembles the gold race's systems in a fixed order, swapping in gold-race versions for several
 * base factory methods. GoldRaceCollision fills the player-movement slot, GoldRacePickupSystem the
 * 2D-view slot and GoldRaceResultSystem the result slot. It also adds a CivilianRecycler as setup,
 * GoldRaceRoadSystem and GoldRaceStartSystem. ConversationSystem.init() runs just before the final
 * RaceTask is added.
 */
package com.mz.racing.play.goldrace;

import com.mz.racing.play.CarAnimationSystem;
import com.mz.racing.play.ConversationSystem;
import com.mz.racing.play.ItemSystem;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.play.RaceSystemBuilder;
import com.mz.racing.play.objective.RaceTask;

public class GoldRaceSystemBuilder extends RaceSystemBuilder {

    protected RaceSystem buildSetupSystem(Race race) {
        return new CivilianRecycler(race);
    }

    protected RaceSystem buildRoadSystem(Race race) {
        return new GoldRaceRoadSystem(race);
    }

    @Override
    protected void build(Race race) {
        add(buildControllSystem(race));
        add(buildPlayerMovementSystem(race));
        add(buildGameObjectSystem(race));
        add(new CarAnimationSystem(race));
        add(buildReportSystem(race));
        add(buildCollisionSystem(race));
        add(buildItemSystem(race));
        add(buildCharacterSkillSystem(race));
        add(buildBuffSystem(race));
        add(buildView2DSystem(race));
        add(buildResultSystem(race));
        add(buildParticleSystem(race));
        add(buildCameraSystem(race));
        add(buildCharacterAttriSystem(race));
        add(buildCarSpecialSystem(race));
        add(buildStartSystem(race));
        add(buildSetupSystem(race));
        add(buildRoadSystem(race));
        // Runs after GoldRaceStartSystem is constructed; that system's update and onDestroy use
        // ConversationSystem.getInstance().
        ConversationSystem.init();
        add(buildExtraSystem(race));
    }

    @Override
    protected RaceSystem buildItemSystem(Race race) {
        return new ItemSystem(race);
    }

    @Override
    protected RaceSystem buildPlayerMovementSystem(Race race) {
        return new GoldRaceCollision(race);
    }

    @Override
    protected RaceSystem buildResultSystem(Race race) {
        return new GoldRaceResultSystem(race);
    }

    @Override
    protected RaceSystem buildView2DSystem(Race race) {
        // The cast requires the race to be a GoldRace; any other Race type throws
        // ClassCastException here.
        return new GoldRacePickupSystem((GoldRace) race);
    }

    protected RaceSystem buildStartSystem(Race race) {
        return new GoldRaceStartSystem(race);
    }

    protected RaceSystem buildExtraSystem(Race race) {
        return new RaceTask(race);
    }
}
