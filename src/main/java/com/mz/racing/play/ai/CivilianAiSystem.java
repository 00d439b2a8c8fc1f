/*
 * Adapts AICivilianMoving to the RaceSystem lifecycle: onPreStart stops it, onStart starts it,
 * reset resets its cars and update forwards each frame's time to it.
 */
package com.mz.racing.play.ai;

import com.mz.jpctl.debug.AssertUtil;
import com.mz.baseutils.Logger;
import com.mz.jpctl.entity.Entity;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.play.normalrace.NormalRace;
import com.mz.racing.play.normalrace.NormalRaceData;

public class CivilianAiSystem extends RaceSystem {
	private AICivilianMoving civilianMoving;

	public CivilianAiSystem(NormalRace context) {
		super(context.getGameContext());
		NormalRaceData raceData = context.getNormalRaceData();

		// Construction requires env.nightMode (civilians in the race) to be true.
		AssertUtil.check(context.getNormalRaceData().env.nightMode);

		Entity[] civilians = raceData.getCivilians();
		this.civilianMoving = new AICivilianMoving(context,
				raceData.playerCar, civilians);

		Logger.log("ZZH - Create civilian system");
	}

	@Override
	protected void onPreStart() {
        super.onPreStart();
        // The base pre-start runs first, then the mover is stopped, so civilians stay idle until
        // onStart.
        this.civilianMoving.stop();
    }

	@Override
	protected void onStart() {
		super.onStart();
		this.civilianMoving.start();
	}

	@Override
	public void reset() {
		super.reset();
		if (this.civilianMoving != null)
			this.civilianMoving.resetCars();
	}

	@Override
	public void update(long frameTimeMs) {
		// super.update is not called here; only the civilian mover is advanced each frame.
		if (this.civilianMoving != null)
			this.civilianMoving.update(frameTimeMs);
	}
}
