/*
 * Sets the duration of the player car's thunder item from a per-player value in the motion entry,
 * plus the item's base delay.
 */
package com.mz.racing.play.character.attribute;

import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.racing.play.Race;
import com.mz.racing.play.components.WeaponComponent;
import com.mz.racing.play.item.ActiveItem;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.ThunderItem;
import com.mz.racing.view2d.init2d.MotionEntry;

public class ThunderEnhance extends CharacterAttri {

	@Override
	public void onEnhance(MotionEntry entry, Race r, int playerId) {
		super.onEnhance(entry, r, playerId);
		// Player id 0 and a null entry leave the thunder item unchanged.
		if (playerId != 0 && entry != null) {
			// The value for player N sits at index N-1 and is read as seconds, then converted to
			// milliseconds; for example 2.5 becomes 2500.
			long time  = (long) ((Float)entry.getValues().get(playerId - 1)*1000);
			WeaponComponent wc = (WeaponComponent)r.getRaceData().playerCar.getComponent(ComponentType.WEAPON);
			ActiveItem thunderItem = wc.findItem(EItemType.ETHUNDER);
			if (thunderItem !=null) {
				// The item's base delay is added to the scaled value to give the duration.
				long extraTime = ((ThunderItem)thunderItem).getBaseDelay();
				((ThunderItem)thunderItem).setDuration(time + extraTime);
			}
		}
	}

	@Override
	public void onSkillUse(MotionEntry entry, Race r, int playerId) {
		super.onSkillUse(entry, r, playerId);
	}
}
