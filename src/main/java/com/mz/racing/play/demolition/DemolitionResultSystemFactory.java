/*
 * Builds a demolition result system from the race's target count. The race must be a NormalRace
 * whose data is DemolitionRaceData, or the casts throw.
 */
package com.mz.racing.play.demolition;

import com.mz.racing.play.Race;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.play.TimingRace.TimingRaceBuilder;
import com.mz.racing.play.normalrace.NormalRace;

public class DemolitionResultSystemFactory extends TimingRaceBuilder {

	@Override
	protected RaceSystem buildResultSystem(Race r) {
		 DemolitionRaceData data = (DemolitionRaceData) r.getRaceData();
		return new DemolitionResultSystem((NormalRace)r, data.getTarget());
	}

}
