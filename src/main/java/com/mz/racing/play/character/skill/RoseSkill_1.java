/*
 * Adds one energy point every five seconds in the listed race types. While energy is full, each
 * hit on another car grants GAIN_GOLD gold through the race result, with a message.
 */
package com.mz.racing.play.character.skill;

import android.os.Message;

import com.mz.b.text.StringRes;
import com.mz.jpctl.entity.Entity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.view2d.game.GameViewManager;

public class RoseSkill_1 extends SkillBase {

	public final long DURATION_TIME = 5000; // 获得一个怒气值点的间隔 5s
	public final int GAIN_GOLD = 100;
	protected long mDurationTime = 0;
	
	@Override
	public void onHitOther(EItemType itemType, Entity other) {
		if(CharacterSkillSystem.getInstance().isEnergyFull()){
			// 怒气满时击中其他车辆，获得金币
			GameInterface.recordRaceResult(GAIN_GOLD, null);
			
			//显示一个消息
			Message msg = Message.obtain();
			msg.what = 12;
			msg.obj = GameInterface.getInstance().getActivity().getString(StringRes.string_des_169)+GAIN_GOLD;
			GameViewManager.getInstance().handler.sendMessage(msg);

		}
	}
	
	@Override
	public void specialByRaceType(long elapsedTime) {
		switch (mType) {
		case NORMAL:
		case GOLD:
		case ELIMINATE:
		case TIMING:
		case DEMOLITION:
			{
				// 每隔5s获得一个怒气值点
				if(mDurationTime >= DURATION_TIME){
					CharacterSkillSystem.getInstance().addEnergyPoint(1);
					mDurationTime = 0;
				}else{
					mDurationTime += elapsedTime;
				}
				break;
			}
		default:
			{
				break;
			}
		}
	}
	
	@Override
	public void update(long elapsedTime) {
		specialByRaceType(elapsedTime);
	}
}
