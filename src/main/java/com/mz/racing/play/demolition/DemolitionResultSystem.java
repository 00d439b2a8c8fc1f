package com.mz.racing.play.demolition;

import com.mz.racing.play.TimingRace.TimingResultSystem;
import com.mz.racing.play.normalrace.NormalRace;
import com.mz.racing.util.GameTaskPoster;

/**
 * Ends a demolition race as a timing race does (finish line or time out), and also as soon as the
 * player has destroyed the target number of cars.
 */
public class DemolitionResultSystem extends TimingResultSystem {
	private int target;

	public DemolitionResultSystem(NormalRace race, int target) {
		super(race, ((DemolitionRaceData) race.getNormalRaceData()).createAccObjects());
		this.target = target;
	}

	@Override
	protected boolean isFinishing(long delta) {
		if (mPlayerScore.getHitCount() >= target) {
			GameTaskPoster.postInt(-1);
			effect.layer = 1;
			return true;
		}
		return super.isFinishing(delta);
	}
}
