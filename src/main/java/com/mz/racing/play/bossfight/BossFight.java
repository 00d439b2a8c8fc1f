package com.mz.racing.play.bossfight;

import com.mz.racing.play.Race;
import com.mz.racing.play.RaceData;
import com.mz.racing.play.RaceSystemBuilder;

/**
 * The boss fight race. Its clock runs only while the fight's data lets it, so entrances, stage
 * exits and conversations don't count.
 */
public class BossFight extends Race {

	public BossFight(BossFightData raceData, RaceSystemBuilder systemBuilder) {
		super(raceData, systemBuilder);
	}

	public BossFightData getBossFightData() {
		return (BossFightData) super.getRaceData();
	}

	@Override
	public RaceData getRaceData() {
		return getBossFightData();
	}

	@Override
	protected void updateRaceTime(long ms) {
		if (getBossFightData().isUpdateRaceTime()) {
			super.updateRaceTime(ms);
		}
	}
}
