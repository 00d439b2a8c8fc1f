package com.mz.racing.play.eliminate;

import com.mz.racing.play.Race;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.play.normalrace.NormalRace;
import com.mz.racing.play.normalrace.NormalRaceSystemBuilder;

/**
 * The normal race systems, with a result system that eliminates the last racer at each interval.
 */
public class EliminateResultSystemFactory extends NormalRaceSystemBuilder {

	@Override
	protected RaceSystem buildResultSystem(Race race) {
		return new EliminateResultSystem((NormalRace) race);
	}
}
