/*
 * Grades by the player's zoneState, read from the score component on each getStar call until the
 * task is finished. Values 1, 2 and 3 map to three, two and one star, and anything else maps to
 * none.
 */
package com.mz.racing.play.objective;

import com.mz.b.text.DrawableIds;
import com.mz.b.text.StringRes;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.components.ScoreComponent;
import com.mz.racing.scene.level.LevelManager.EStar;

import org.xmlpull.v1.XmlPullParser;

public class RankingTask extends RaceObjective{
	@Override
	public int getTargetId() {
		return DrawableIds.race_target_01;
	}

	@Override
	public void parseAttributes(XmlPullParser parser) {
		taskId = "byRanking";
		title = GameInterface.getInstance().getActivity().getString(StringRes.string_des_8);
		description = GameInterface.getInstance().getActivity().getString(StringRes.string_des_9);
		// The displayed maximum is the literal 1, with no slash.
		maxText = "1";
	}
	
	@Override
	public EStar getStar() {
		if (!finished) {
			evaluateStar();
		}
		return star;
	}
	
	@Override
	protected String describeProgress() {
		return taskId + ":" + progress;
	}
	
	@Override
	protected void evaluateStar() {
		// The score component is looked up from the current race instead of the cached field, so
		// this step needs no bindRace. progress changes only here, since the class has no update
		// override.
		ScoreComponent scoreComponent = (ScoreComponent) GameInterface.getInstance().getRace().getRaceData().playerCar.getComponent(ComponentType.SCORE);
		progress = scoreComponent.zoneState;
		if (progress == 1) {
			star = EStar.EThree;
		} else if (progress == 2) {
			star = EStar.ETwo;
		} else if (progress == 3) {
			star = EStar.EOne;
		} else {
			star = EStar.EInvalid;
		}
	}
}
