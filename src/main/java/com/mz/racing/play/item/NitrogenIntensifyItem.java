/*
 * Instant item whose buff is an AcceleratorModifierData built with -1, the given time, 0.2, true
 * and false; buffKey is set to -1.
 */
package com.mz.racing.play.item;

import com.mz.jpctl.entity.Entity;
import com.mz.racing.play.buff.AcceleratorModifierData;
import com.mz.racing.play.buff.BuffData;

public class NitrogenIntensifyItem extends InstantItem {

	public NitrogenIntensifyItem(Entity entity) {
		super(entity);
		itemType = EItemType.ENITROGEN_INTENSIFY;
		buffKey = -1l;
	}

	@Override
	protected BuffData createBuff(long time) {
		return new AcceleratorModifierData(-1, time, 0.2f, true, false);
	}

}
