package com.mz.racing.play.objective;

import com.mz.b.text.DrawableIds;
import com.mz.b.text.StringRes;
import com.mz.racing.main.GameInterface;
import com.mz.racing.scene.level.LevelManager.EStar;

import org.xmlpull.v1.XmlPullParser;

/**
 * Uses RankingTask's zoneState star mapping, but an eliminated player gets no star. Description
 * and maxText come from the superclass.
 */
public class EliminateTask extends RankingTask{
	private boolean playerEliminated;

	/**
	 * An eliminated player loses, whatever place the rivals eliminated before it leave it.
	 */
	public void eliminatePlayer() {
		playerEliminated = true;
	}

	@Override
	protected void evaluateStar() {
		super.evaluateStar();
		if (playerEliminated) {
			star = EStar.EInvalid;
		}
	}

	@Override
	public void resetState() {
		super.resetState();
		playerEliminated = false;
	}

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
