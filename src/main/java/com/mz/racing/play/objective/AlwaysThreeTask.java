/*
 * Objective whose result is fixed at three stars once configured: it reads no race counters and no
 * XML attribute values.
 */
package com.mz.racing.play.objective;

import com.mz.b.text.DrawableIds;
import com.mz.b.text.StringRes;
import com.mz.racing.main.GameInterface;
import com.mz.racing.scene.level.LevelManager.EStar;

import org.xmlpull.v1.XmlPullParser;

public class AlwaysThreeTask extends RaceObjective{
		
	@Override
	public int getTargetId() {
		return DrawableIds.race_target_04;
	}

	@Override
	public void parseAttributes(XmlPullParser parser) {
		taskId = "alwaysThree";
		title = GameInterface.getInstance().getActivity().getString(StringRes.string_des_11);
		// Star is only set here, so after resetState puts it back to EInvalid it stays EInvalid
		// until parseAttributes runs again.
		star = EStar.EThree;
	}
	
	@Override
	public EStar getStar() {
		return star;
	}
}
