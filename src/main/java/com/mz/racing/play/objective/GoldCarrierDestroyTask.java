/*
 * Timed destroy objective that counts gold-carrier hits from the race context's timer instead of
 * the score component's hit count. It reuses the inherited count and time parsing and the same
 * tier ladder. Star only rises, and a tier is reached when the time is within timeLimits[i] and
 * the count is at least destroyCounts[i].
 */
package com.mz.racing.play.objective;

import com.mz.b.text.DrawableIds;
import com.mz.b.text.StringRes;
import com.mz.racing.main.GameInterface;
import com.mz.racing.scene.level.LevelManager.EStar;

import org.xmlpull.v1.XmlPullParser;

public class GoldCarrierDestroyTask extends TimedDestroyTask{
	
	@Override
	public int getTargetId() {
		return DrawableIds.race_target_17;
	}

	@Override
	public void update(long deltaTime) {
		int destroyCount = GameInterface.getInstance().getRace().getRaceContext().timer.goldCarrierHits;
		if (EStar.EInvalid == star) {
			if (raceStats.time <= timeLimits[2] && destroyCount >= destroyCounts[2]) {
				star = EStar.EOne;
			}
			if (raceStats.time <= timeLimits[1] && destroyCount >= destroyCounts[1]) {
				star = EStar.ETwo;
			}
			if (raceStats.time <= timeLimits[0] && destroyCount >= destroyCounts[0]) {
				star = EStar.EThree;
			}
		} else if (star == EStar.EOne) {
			if (raceStats.time <= timeLimits[1] && destroyCount >= destroyCounts[1]) {
				star = EStar.ETwo;
			}
			if (raceStats.time <= timeLimits[0] && destroyCount >= destroyCounts[0]) {
				star = EStar.EThree;
			}
		} else if (star == EStar.ETwo) {
			if (raceStats.time <= timeLimits[0] && destroyCount >= destroyCounts[0]) {
				star = EStar.EThree;
			}
		}
		// Progress is refreshed here directly, because updateProgress would read the score
		// component's hit count instead.
		if (destroyCount != progress) {
			progressText = "" + destroyCount;
			progress = destroyCount;
		}
	}

	@Override
	public void parseAttributes(XmlPullParser parser) {
		// The superclass parse runs first, so its error messages name the timeToDestroy id rather
		// than this one.
		super.parseAttributes(parser);
		continuous = false;
		taskId = "timeToDestroyGoldCarrier";
		description = GameInterface.getInstance().getActivity().getString(StringRes.string_des_13);
		maxText = "/" + destroyCounts[0];
	}
	
	@Override
	protected String describeProgress() {
		return taskId + ":" + progress + "/" + destroyCounts[2];
	}
}
