/*
 * Builds a speed stack from claw hits: each claw hit on another car raises the level by one, up to
 * 10. Each frame the player's speed is raised to at least base speed times 1 + 0.05 per level.
 * Once the level reaches 10 it decays by one per second until zero.
 */
package com.mz.racing.play.character.skill;

import android.os.Message;

import com.mz.b.text.StringRes;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.view2d.game.GameViewManager;

public class CousinSkill_2 extends SkillBase {

	public final int MAX_LEVEL = 10;
	protected int mLevel;
	
	public final long LEVEL_ATTENUATION_TIME = 1000l; // 技能层数从满开始衰减, 每秒衰减一个点
	protected long mLevelAttenuationTime = 0l; // 技能层数衰减计时
	protected boolean mLevelWasFull = false;
	
	protected MoveComponent mPlayerMove;
	
	public CousinSkill_2() {
		
	}

	public void addLevel(int level) {
		setLevel(mLevel + level);
	}
	
	@Override
	public void onHitOther(EItemType itemType, Entity other) {
		if(itemType == EItemType.ECLAW){
			addLevel(1);
			Message msg = Message.obtain();
			msg.what = 12;
			// The shown bonus is 5% per level, matching the rate in update; at level 4 it reads
			// 20%.
			msg.obj = GameInterface.getInstance().getActivity().getString(StringRes.string_des_2)+""+(mLevel*5)+"%";
			GameViewManager.getInstance().handler.sendMessage(msg);
		}
	}
	
	@Override
	public void onInit() {
		CharacterSkillSystem system = CharacterSkillSystem.getInstance();
		mPlayerMove =(MoveComponent) system.getRace().getRaceData().playerCar.getComponent(ComponentType.MOVE);
	}
	
	@Override
	public void onReset() {
		setLevel(0);
	}
	
	public void setLevel(int level) {
		// Reaching 10 restarts the decay timer, so a claw hit at full delays the next drop; hits
		// during decay below 10 keep decay running.
		mLevel = Math.max(0, Math.min(MAX_LEVEL, level));
		if (mLevel == MAX_LEVEL){
			mLevelAttenuationTime = 0l;
			mLevelWasFull = true;
		}else if (mLevel == 0){
			mLevelWasFull = false;
		}
}

	@Override
	public void update(long elapsedTime) {
		if(mPlayerMove!=null){
			float rate = 1 + 0.05f*mLevel;
			
			float curSpeed = mPlayerMove.getSpeed();
			float baseSpeed = mPlayerMove.getBaseSpeed();
			// Max keeps any higher speed set elsewhere; level 0 gives rate 1 and only enforces
			// base speed.
			mPlayerMove.setSpeed(Math.max(curSpeed, baseSpeed*rate));
			
			if (mLevel > 0) {
				// 经衰减时间后，等级减一
				if (mLevelWasFull){
					if (mLevelAttenuationTime >= LEVEL_ATTENUATION_TIME) {
						setLevel(mLevel - 1);
						if (mLevel <= 0)
							mLevelWasFull = false;
						
						mLevelAttenuationTime = 0l;
					}else{
						mLevelAttenuationTime += elapsedTime;
					}
				}
			}
		}
	}
}
