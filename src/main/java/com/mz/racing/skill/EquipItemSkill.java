/*
 * Raises the level of enabled thunder, defense and micro air vehicle equip items when the skill is
 * applied. skillId 1 to 2 gives level 1, and 3 or more gives level 2. Each matching item's level
 * is stored through PlayerInfo, and its state is then posted through GameTaskPoster.
 */
package com.mz.racing.skill;

import com.mz.racing.play.Race;
import com.mz.racing.play.character.skill.CharacterSkillSystem;
import com.mz.racing.play.data.EquipItemInfo;
import com.mz.racing.play.data.GameDataManager;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.util.GameTaskPoster;
import com.mz.racing.view2d.init2d.PlayerInfo;

/* 装备技能  */

public class EquipItemSkill extends BaseSkill {

	@Override
	public void apply(Race race, int skillId) {
		
		int level = 0;
		// For example, skillId 2 gives level 1, 5 gives level 2, and 0 or a negative id leaves
		// level 0, so nothing changes.
		if(skillId >= 1 && skillId < 3){
			level = 1;
		}else if(skillId >= 3){
			level = 2;
		}
		
		if(level != 0){
			EquipItemInfo.EquipItem[] equipitems = GameDataManager.getInstance().getPlayerData().getItemInfo().getItems();
			if(equipitems != null){
				CharacterSkillSystem mcc = CharacterSkillSystem.getInstance();
				for (int i = 0; i < equipitems.length; i++) {
					if(equipitems[i].mEnable){
						if(equipitems[i].mType == EItemType.ETHUNDER || equipitems[i].mType == EItemType.EDEFENSE || equipitems[i].mType == EItemType.EMICRO_AIR_VEHICLE){
							PlayerInfo.setItemLevel(mcc.getGameContext().getContext(), equipitems[i].mID, level);
							GameTaskPoster.postState(equipitems[i].mID);
						}
					}
				}
			}
		}
	}
}
