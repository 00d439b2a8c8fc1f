/*
 * Chooses and orders the race systems for a normal race. build adds them in a fixed sequence,
 * mixing base builder methods with the overrides here. It adds the civilian AI only in night mode
 * and the police AI only when a police car exists. Several build methods return a system other
 * than their name suggests, so check the returned class.
 */
package com.mz.racing.play.normalrace;

import com.mz.racing.play.CarAnimationSystem;
import com.mz.racing.play.DirectionalLightSystem;
import com.mz.racing.play.EquipRewardSystem;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.play.RaceSystemBuilder;
import com.mz.racing.play.ai.NpcAIController;
import com.mz.racing.play.ai.PoliceAiSystem;
import com.mz.racing.play.objective.RaceTask;

/**
 * normal race system builder
 * 
 */
public class NormalRaceSystemBuilder extends RaceSystemBuilder {
    @Override
    protected RaceSystem buildResultSystem(Race race) {
        // The cast requires the race to be a NormalRace; the other casts in this class carry the
        // same rule.
        return new NormalRaceFinishSystem((NormalRace) race);
    }

    @Override
    protected RaceSystem buildView2DSystem(Race race) {
        return new RaceInfoUpdater((NormalRace) race);
    }

    protected RaceSystem buildWorldSystem(Race race) {
        return new RaceTask(race);
    }

    protected RaceSystem buildPlayerAiSystem(NormalRace race) {
        // Returns the NpcAIController.
        return new NpcAIController(race);
    }

    protected RaceSystem buildPoliceAiSystem(NormalRace race) {
        return new PoliceAiSystem(race);
    }

    protected RaceSystem buildNpcAiSystem(NormalRace race) {
        // Returns the PositionRanking system.
        return new PositionRanking(race);
    }

    protected RaceSystem buildRaceRuleSystem(NormalRace race) {
        // Returns the directional light system.
        return new DirectionalLightSystem(race);
    }

    @Override
    protected void build(Race race) {
        NormalRace normalRace = (NormalRace) race;

        add(buildControllSystem(race));
        add(buildWayPointSystem(normalRace));
        add(buildRaceRuleSystem(normalRace));
        add(buildPlayerMovementSystem(race));
        add(buildGameObjectSystem(race));
        add(new CarAnimationSystem(race));
        add(buildReportSystem(race));
        add(buildPlayerAiSystem(normalRace));
        // Matches NormalRaceData, which creates civilians only in night mode, so the civilian AI
        // is never added without civilians.
        if (race.getRaceData().env.nightMode) {
            add(buildAiCivilianSystem(normalRace));
        }
        // Skipped when no police car was created, so the police AI is only built with a car to
        // drive.
        if (race.getRaceData().policeCar != null) {
            add(buildPoliceAiSystem(normalRace));
        }
        add(buildCollisionSystem(normalRace));
        add(buildItemSystem(race));
        add(buildCharacterSkillSystem(race));
        add(buildBuffSystem(race));
        add(buildNpcAiSystem(normalRace));
        add(buildView2DSystem(race));
        // The result system is the NormalRaceFinishSystem from buildResultSystem above.
        add(buildResultSystem(race));
        add(buildEffectSystem(race));

        add(buildParticleSystem(race));
        add(buildWorldSystem(race));
        add(buildCameraSystem(race));
        add(buildCharacterAttriSystem(race));
        add(buildCarSpecialSystem(normalRace));
        
        add(new EquipRewardSystem(race));
    }
}
