/*
 * Item that on activation takes the target as its car when none is set, then applies itself
 * through the base class; its 4000 starting duration is replaced by setDuration in both the base
 * and here.
 */
package com.mz.racing.play.item;

import com.mz.jpctl.entity.Entity;
import com.mz.racing.play.Race;
import com.mz.racing.play.buff.AcceleratorData;
import com.mz.racing.play.buff.BuffData;

public class AcceleratorItem extends AbstractItem
{
	public AcceleratorItem(Entity e)
	{
		super(e);
		itemType = EItemType.EACCELERATOR;
		duration = 4000;
	}

	@Override
	public long getBaseDelay()
	{
		// Returns the current duration, which setDuration overwrites, so the starting 4000 holds
		// only until the first call.
		return duration;
	}

	@Override
	public BuffData createBuff(long currTime)
	{
		return new AcceleratorData(0, currTime, 1.0f);
	}

	@Override
	public void activate(ItemUse itm, Race race)
	{
		// Leaves itm.car alone when it is already set.
		if (itm.car == null)
			itm.car = itm.target;

		super.applyItem(itm);
	}

	@Override
	public void setDuration(long duration)
	{
		super.setDuration(duration);
		this.duration = duration;
	}

}
