/*
 * Ranking variant that accepts only first place: zoneState 1 earns three stars and any other
 * value, including 2 or 3, earns none. It keeps RankingTask's parsing, id, title and description.
 */
package com.mz.racing.play.objective;

import com.mz.b.text.DrawableIds;
import com.mz.b.text.StringRes;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.components.ScoreComponent;
import com.mz.racing.scene.level.LevelManager.EStar;

import org.xmlpull.v1.XmlPullParser;

public class RankFirstTask extends RankingTask{
	@Override
	public int getTargetId() {
		return DrawableIds.race_target_18;
	}
	
	@Override
	public void parseAttributes(XmlPullParser parser) {
		super.parseAttributes(parser);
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
		return GameInterface.getInstance().getActivity().getString(StringRes.string_des_10);
	}
	
	@Override
	protected void evaluateStar() {
		// Reads the score component from the current race each time rather than from the cached
		// field, then stores zoneState in progress.
		ScoreComponent scoreComponent = (ScoreComponent) GameInterface.getInstance().getRace().getRaceData().playerCar.getComponent(ComponentType.SCORE);
		progress = scoreComponent.zoneState;
		if (progress == 1) {
			star = EStar.EThree;
		} else {
			star = EStar.EInvalid;
		}
	}
}
