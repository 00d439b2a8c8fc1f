/*
 * Runs the third stage of the final boss fight, reusing the second stage's descent-and-sway flight
 * and per-frame update. The stage conversation is gated by mbShowDialog_3, and onInit turns off
 * the earlier stages' dialog flags.
 */
package com.mz.racing.play.bossfight;

import android.os.Message;

import com.mz.jpctl.event.TriggerListener;
import com.mz.racing.play.ConversationSystem;
import com.mz.racing.play.RaceData;
import com.mz.racing.view2d.game.GameViewManager;

public class FinalBoss_Stage3 extends FinalBoss_Stage2 {

	protected boolean mbShowDialog_3;
	
	public FinalBoss_Stage3() {
		super();
		mStageModelName = "stage_3";
	}

	@Override
	public void onEnter() {
		mBossAi.setInAir(true);
		mFlyMode = FLY_MODE.FLY_LOW;
		
		// Same pause-and-resume flow as the second stage, but keyed to this stage's own dialog
		// flag.
		if (mShowBossfightDialog && mbShowDialog_3 && mStageConversation != null) {
			mCurrentStage = STAGE.NONE;
			BossFightSystem.getInstance().pause(true);
			
			ConversationSystem.getInstance().setCallback(new TriggerListener(this) {
				
				@Override
				public void onTriggered(Object arg0) {
					BossFightSystem.getInstance().pause(false);
					
					mCurrentStage = STAGE.RUNNING;
					mRaceData.setUpdateRaceTime(true);
				}
			});
			// ask the game view to show the stage conversation
			Message msg = Message.obtain();
			msg.what = 18;
			msg.obj = mStageConversation;
			GameViewManager.getInstance().handler.sendMessage(msg);
			
		} else {
			mCurrentStage = STAGE.RUNNING;
			mRaceData.setUpdateRaceTime(true);
		}
	}
	
	@Override
	public void onExit() {
		super.onExit();
	}
	
	@Override
	public void onInit(RaceData raceData) {
		super.onInit(raceData);
		mbShowDialog_1 = false;
		mbShowDialog_2 = false;
		mbShowDialog_3 = true;
		
		// After the superclass init, this stage's object becomes the boss model's main 3D object.
		mStageObj = mBossModel.getObject3d();
	}

}
