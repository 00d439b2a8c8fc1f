/*
 * Adds one energy point each time the player is hit in the listed race types. While energy is
 * full, each hit on another car grants one of every enabled equipped item and then shows a
 * message.
 */
package com.mz.racing.play.character.skill;

import android.os.Message;

import com.mz.b.text.StringRes;
import com.mz.jpctl.entity.Entity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.data.EquipItemInfo.EquipItem;
import com.mz.racing.play.data.GameDataManager;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.util.GameTaskPoster;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.init2d.PlayerInfo;

public class CousinSkill_1 extends SkillBase {

	@Override
	public void onHitOther(EItemType itemType, Entity other) {
		CharacterSkillSystem css = CharacterSkillSystem.getInstance();
		if(css.isEnergyFull()){
			EquipItem [] items = GameDataManager.getInstance().getPlayerData().getItemInfo().getItems();
			if(items!=null){
				for(int i=0;i<items.length;i++){
					if(items[i].mEnable){
						// Each enabled item is granted once per hit, and its id is posted through
						// GameTaskPoster.
						PlayerInfo.addReward(css.getGameContext().getContext(), items[i].mID, 1);
						GameTaskPoster.postState(items[i].mID);
					}
				}
				
				//显示一个消息
				Message msg = Message.obtain();
				// Message 12 asks the game view to show the text in obj.
				msg.what = 12;
				msg.obj = GameInterface.getInstance().getActivity().getString(StringRes.string_des_1);
				GameViewManager.getInstance().handler.sendMessage(msg);
			}
		}
	}
	
	@Override
	public void onHitted(EItemType itemType, Entity other) {
		// Zero is passed because the energy gain here comes per hit and does not depend on time.
		specialByRaceType(0l);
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
				CharacterSkillSystem.getInstance().addEnergyPoint(1);
				break;
			}
		default:
			{
				break;
			}
		}
	}
}
