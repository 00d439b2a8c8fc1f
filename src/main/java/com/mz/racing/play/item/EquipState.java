/*
 * Keeps equip arrays with one entry per item for a SkillComponent owner, and answers whether an
 * item type's slot is free of cooldown.
 */
package com.mz.racing.play.item;

import com.mz.jpctl.debug.AssertUtil;
import com.mz.racing.play.components.SkillComponent;
import com.mz.racing.play.data.EquipItemInfo;
import com.mz.racing.play.data.EquipItemInfo.EquipItem;

public class EquipState
{
	private long lastTime = 0;
	private boolean[] equipped;
	private long[] cooldowns;
	private SkillComponent owner;
	private EquipItem[] equipItems;

	public EquipState(EquipItemInfo info, SkillComponent owner)
	{
		this.owner = owner;

		equipItems = info.getItems();

		// The arrays exist only when there are items, so with none getEquipped returns null.
		if (equipItems != null && equipItems.length > 0)
		{
			cooldowns = new long[equipItems.length];
			equipped = new boolean[equipItems.length];
		}
		AssertUtil.check(this.owner);

		reset();

	}

	private void reset()
	{
	}

	public boolean isAvailable(int itemType)
	{
		int slot = EquipItemInfo.getItemSlotType(itemType);

		// Available when there are no cooldowns, the slot lies past the array end, or its cooldown
		// is zero; with three items, slot 5 counts as available.
		if (cooldowns == null || cooldowns.length <= slot || cooldowns[slot] == 0)
		{
			return true;
		}

		return false;
	}

	public boolean[] getEquipped()
	{
		return equipped;
	}

}
