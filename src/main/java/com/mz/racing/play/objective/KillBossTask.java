/*
 * Three-star objective that awards EThree once the player's score component reports active,
 * checked on each getStar call until the task is finished. It shares AlwaysThreeTask's target icon
 * and title string.
 */
package com.mz.racing.play.objective;

import com.mz.b.text.DrawableIds;
import com.mz.b.text.StringRes;
import com.mz.racing.main.GameInterface;
import com.mz.racing.scene.level.LevelManager.EStar;

import org.xmlpull.v1.XmlPullParser;

public class KillBossTask extends RaceObjective{
	@Override
	public int getTargetId() {
		return DrawableIds.race_target_04;
	}
	
	@Override
	public void parseAttributes(XmlPullParser parser) {
		// This call is a no-op in RaceObjective, so no attributes are read.
		super.parseAttributes(parser);
		taskId = "killBoss";
		title = GameInterface.getInstance().getActivity().getString(StringRes.string_des_11);
	}
	
	@Override
	public EStar getStar() {
		if (!finished) {
			evaluateStar();
		}
		return star;
	}
	
	@Override
	protected void evaluateStar() {
		if (scoreComponent.isActive()) {
			star = EStar.EThree;
		}
	}
	
	@Override
	public boolean isOptional() {
		return false;
	}
}
