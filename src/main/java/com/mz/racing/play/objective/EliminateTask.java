package com.mz.racing.play.objective;

import com.mz.b.text.DrawableIds;
import com.mz.b.text.StringRes;
import com.mz.racing.main.GameInterface;

import org.xmlpull.v1.XmlPullParser;

/**
 * Uses RankingTask's zoneState star mapping. Only taskId and title change; description and maxText
 * come from the superclass.
 */
public class EliminateTask extends RankingTask{
	@Override
	public int getTargetId() {
		return DrawableIds.race_target_13;
	}
	
	@Override
	public void parseAttributes(XmlPullParser parser) {
		super.parseAttributes(parser);
		taskId = "byEliminate";
		title = GameInterface.getInstance().getActivity().getString(StringRes.string_des_14);
	}
	
	@Override
	protected String describeProgress() {
		// progress here holds zoneState, set in evaluateStar.
		return String.format(GameInterface.getInstance().getActivity().getString(StringRes.string_des_15), progress);
	}
}
