/*
 * Assembles the list of systems for a timing race, overriding the base builder's factories for the
 * timing-specific score, HUD, result and state systems. build adds the systems one after another,
 * with two optional ones: a civilian AI system on night tracks, and a police AI system only when
 * the race data has a police car. The result system receives the race's time limit through
 * createAccObjects.
 */
package com.mz.racing.play.TimingRace;

import com.mz.racing.play.EquipRewardSystem;
import com.mz.racing.play.ItemSystem;
import com.mz.racing.play.CarAnimationSystem;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.play.RaceSystemBuilder;
import com.mz.racing.play.ai.NpcAIController;
import com.mz.racing.play.ai.PoliceAiSystem;
import com.mz.racing.play.normalrace.BuffSystem;
import com.mz.racing.play.normalrace.NormalRace;
import com.mz.racing.play.objective.RaceTask;

public class TimingRaceBuilder extends RaceSystemBuilder {

	protected RaceSystem buildTimingRaceStateSystem(Race race) {
		return new RaceTask(race);
	}

	@Override
	protected RaceSystem buildView2DSystem(Race race) {
		return null;
	}

	protected RaceSystem buildTimingProgressSystem(NormalRace race) {
		return new NpcAIController(race);
	}

	protected RaceSystem buildTimingScoreSystem(NormalRace race) {
		return new TimingScoreSystem(race);
	}

	protected RaceSystem buildTimingHudSystem(NormalRace race) {
		return new TimingHudSystem(race);
	}

	protected RaceSystem buildTimingAiSystem(NormalRace race) {
		return new PoliceAiSystem(race);
	}

	@Override
	protected void build(Race race) {
		// The race must be a NormalRace, because several of the timing factories need the narrowed
		// type.
		NormalRace nrace = (NormalRace) race;
		add(buildControllSystem(race));
		add(buildWayPointSystem(nrace));
		add(buildPlayerMovementSystem(race));
		add(buildGameObjectSystem(race));
		add(new CarAnimationSystem(race));
		add(buildReportSystem(race));

		if (race.getRaceData().env.nightMode) {
			add(buildAiCivilianSystem(nrace));
		}

		// buildTimingAiSystem returns a PoliceAiSystem, not a TimingAiSystem, so no TimingAiSystem
		// is added here.
		if (race.getRaceData().policeCar != null) {
			add(buildTimingAiSystem(nrace));
		}

		add(buildTimingProgressSystem(nrace));
		add(buildCollisionSystem(nrace));
		add(buildItemSystem(race));
		add(buildCharacterSkillSystem(race));
		add(buildBuffSystem(race));
		add(buildTimingScoreSystem(nrace));
		add(buildTimingHudSystem(nrace));
		add(buildResultSystem(race));
		add(buildEffectSystem(race));
		add(buildCameraSystem(race));
		add(buildTimingRaceStateSystem(race));
		add(new EquipRewardSystem(race));
		add(buildParticleSystem(race));
		add(buildCharacterAttriSystem(race));
		add(buildCarSpecialSystem(race));

	}

	@Override
	protected RaceSystem buildBuffSystem(Race race) {
		return new BuffSystem(race);
	}

	@Override
	protected RaceSystem buildItemSystem(Race race) {
		return new ItemSystem(race);
	}

	@Override
	protected RaceSystem buildResultSystem(Race race) {
		TimingRaceData rd = (TimingRaceData) race.getRaceData();
		// createAccObjects returns the time limit, which becomes the length of the result system's
		// countdown.
		return new TimingResultSystem((NormalRace) race, rd.createAccObjects());
	}

}
