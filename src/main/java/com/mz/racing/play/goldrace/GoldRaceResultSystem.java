package com.mz.racing.play.goldrace;

import com.mz.racing.play.Race;
import com.mz.racing.play.normalrace.RaceFinishController;

/**
 * Ends the gold race when the time counted down by GoldRacePickupSystem has run out.
 */
public class GoldRaceResultSystem extends RaceFinishController {

	public GoldRaceResultSystem(Race race) {
		super(race);
	}

	@Override
	protected boolean isFinishing(long delta) {
		return mRace.getRaceContext().getMark() <= 0;
	}
}
