/*
 * Runs a boss-fight stage on top of ThreeBoss_Stage1. Entering it attaches a looping smoke effect
 * to the boss model, then either plays the stage conversation or starts at once. The stage stays
 * in STAGE.NONE, with race time not updating, until STAGE.RUNNING is set. When exiting has passed
 * every explosion position, the boss object gets b(false) and the smoke stops. onDestroy, onReset
 * and that exit path all stop the loop and drop the reference, so the next onEnter spawns a fresh
 * effect.
 */
package com.mz.racing.play.bossfight;

import android.os.Message;

import com.common.util.math.RandomUtil;
import com.mz.jpctl.event.TriggerListener;
import com.mz.racing.play.ConversationSystem;
import com.mz.racing.play.ParticleManager;
import com.mz.racing.play.RaceData;
import com.mz.racing.play.effect2.EffectGroup;
import com.mz.racing.view2d.game.GameViewManager;

public class ThreeBoss_Stage2 extends ThreeBoss_Stage1
{
	protected EffectGroup mParticle = null;
	
	
	protected boolean mbShowDialog_2;
	
	
	
	public void onDestroy() 
	{
		super.onDestroy();
		
		if(mParticle != null)
		{
			mParticle.setLooping(false);
			mParticle = null;
		}
	}

	public void onEnter() 
	{
		super.onEnter();
		
		mPlayerEffect.currentFrame = 0;
		
		//当前阶段
		mCurrentStage = STAGE.NONE;
		
		if(mParticle == null)
		{
			// Picks the right-side or left-side smoke from RandomUtil.randomInt(1); only a return
			// of 1 selects the right side.
			if(RandomUtil.randomInt(1) == 1)
			{
				mParticle = ParticleManager.getInstance().spawnDefault(mBossAi.getBossModel().getObject3d(), "boss_explode_yanwu_right");
				
			}
			else
			{
				mParticle = ParticleManager.getInstance().spawnDefault(mBossAi.getBossModel().getObject3d(), "boss_explode_yanwu_left");
			}
			
			mParticle.setLooping(true);
		}
		
		// The dialog plays only when boss-fight dialogs are enabled, the flag set by onInit is
		// true and a conversation exists; its callback starts the stage once the dialog ends.
		if(mShowBossfightDialog && mbShowDialog_2 && mStageConversation != null)
		{
			//入场对话
			ConversationSystem.getInstance().setCallback(new TriggerListener(this)
			{
				public void onTriggered(Object sender)
				{
					//进入场景对话结束之后的状态
					mCurrentStage = STAGE.RUNNING;
					mRaceData.setUpdateRaceTime(true);
				}
			});
			
			// Hands the conversation to the game view's handler as message 18; the stage stays
			// NONE until the callback fires.
			Message msg = Message.obtain();
			msg.what = 18;
			msg.obj = mStageConversation;
			
			GameViewManager.getInstance().handler.sendMessage(msg);
		}
		else
		{
			//当时阶段
			mCurrentStage = STAGE.RUNNING;
			mRaceData.setUpdateRaceTime(true);
		}
	}
	
	
	public void onExit() 
	{
		super.onExit();
	}
	
	public void onInit(RaceData race) 
	{
		super.onInit(race);
		
		// Swaps the dialog flags inherited from the first stage so only the second dialog is
		// shown.
		mbShowDialog_1 = false;
		mbShowDialog_2 = true;
	}

	public void onReset() 
	{
		super.onReset();
		
		if(mParticle != null)
		{
			mParticle.setLooping(false);
			mParticle = null;
		}
	}

	public void onUpdate(long nDeltaTimeMS) 
	{
		super.onUpdate(nDeltaTimeMS);
		
		
		if(mCurrentStage == STAGE.EXITING)
		{
			if(mCurrentExplosiveId >= mExplosivePoses.length)
			{
				mBossAi.getBossModel().getObject3d().b(false);
				if(mParticle != null)
				{
					mParticle.setLooping(false);
					mParticle = null;
				}
			}
		}
	}

	
	
	
}
