/*
 * Handles the race-start button on the finish view. It ignores repeated taps, disables this button
 * and the take-all button, and then posts a message to the engine handler. The boss-challenge and
 * guide states rewrite player progress and post 3405.
 */
package com.mz.racing.view2d.game;

import android.view.View;

import com.mz.jpctl.sound.SoundManager;
import com.mz.jpctl.util.EngineHelper;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;
import com.mz.b.text.IdIds;
import com.mz.b.text.RawRes;

class RaceStartClickListener implements View.OnClickListener {

	final FinishView owner;
	
	RaceStartClickListener(FinishView view)
	{
		owner = view;
	}
	
	@Override
	public void onClick(View btn) {
		// busy is set and never cleared here, so only the first tap acts until the owner resets
		// it.
		if (owner.busy) return;
		owner.busy = true;
		final RaceActivity theActivity = GameInterface.getInstance().getRaceActivity();
		SoundManager.getInstance().playSound(RawRes.voice_btn_click);
		btn.setClickable(false);
		owner.rootView.findViewById(IdIds.reward_all_take).setClickable(false);
		// First boss challenge while paused: resets to car 0, map 1 and guide step 4, and saves
		// before posting.
		if(GameInterface.getInstance().isPaused() && PlayerInfo.getInstance().IS_FIRST_CHALLGE_BOSS) { // boss挑战赛
			PlayerInfo.getInstance().CAR_ID = 0;
			PlayerInfo.getInstance().MAP_ID = 1;
			PlayerInfo.getInstance().MAP_ID_INDEX = 1;
			PlayerInfo.getInstance().IS_FIRST_CHALLGE_BOSS = false;
			PlayerInfo.getInstance().mGuideProgress = 4;
			Init.save(theActivity);
			EngineHelper.handler.sendEmptyMessage(3405);
			return;
		}else if(PlayerInfo.getInstance().mGuideProgress > 201 && PlayerInfo.getInstance().mGuideProgress <= 208){
			PlayerInfo.getInstance().mGuideProgress = 5;
			EngineHelper.handler.sendEmptyMessage(3405);
			return;
		}else if(PlayerInfo.getInstance().mGuideProgress == 240){
			PlayerInfo.getInstance().mGuideProgress = 7;
			EngineHelper.handler.sendEmptyMessage(3405);
			return;
		}
		// An unlocked car posts 3403; any other car posts 3405.
		if (Util.isCarAvailable(PlayerInfo.getInstance().CAR_ID)) {
			EngineHelper.handler.sendEmptyMessage(3403);
		} else {
			EngineHelper.handler.sendEmptyMessage(3405);
		}
	}
}
