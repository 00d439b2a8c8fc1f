/*
 * Each update fills one reused ItemUse request for the owner car and passes it to
 * GameLauncher.notifyItem. The item id is the race data's type, read once in the constructor. In
 * forward mode the target is looked up again on each call as the car ranked just ahead.
 */
package com.mz.racing.play.ai.rule;

import com.mz.jpctl.entity.Entity;
import com.mz.racing.play.Race;
import com.mz.racing.play.ai.AIAttribute;
import com.mz.racing.play.data.Node2;
import com.mz.racing.play.item.ItemManager;
import com.mz.racing.play.item.ItemUse;
import com.mz.racing.util.GameLauncher;

/**
 * Npc决定释放道具
 *
 */
public class ItemDispatchRule implements RuleUpdater
{
	private Entity ownerCar;
	private Entity targetCar;

	private int npcCount;
	private Node2 raceData;
	/**
	 * One request object is reused on every update, so its fields carry the values from the last
	 * call.
	 */
	ItemUse itemData = new ItemUse();
	private ItemDispatchCallback callback;

	private AIAttribute attribute;

	private Race race;
	private boolean useTarget;

	public ItemDispatchRule(Node2 raceData, Entity ownerCar,
			Entity targetCar)
	{
		this.ownerCar = ownerCar;
		this.targetCar = targetCar;
		// Reads raceData at once, so raceData must not be null here even though update checks it
		// for null.
		npcCount = raceData.getType();
		this.raceData = raceData;
		callback = new ItemDispatchCallback(this);
	}

	public ItemDispatchRule(Race race, Node2 raceData, Entity ownerCar, Entity targetCar, boolean isForward)
	{
		this.ownerCar = ownerCar;
		this.targetCar = targetCar;
		npcCount = raceData.getType();
		this.raceData = raceData;
		callback = new ItemDispatchCallback(this);
		this.race = race;
		useTarget = isForward;
	}

	@Override
	public void update(long timeElapsed)
	{
		itemData.target = ownerCar;
		itemData.itemId = npcCount;
		itemData.itemType = ItemManager.getItemType(npcCount);
		if (useTarget)
		{
			// RivalFinder returns null when the owner car leads, which makes the request active
			// with no target car.
			this.targetCar = RivalFinder.findRival(race, ownerCar);
		}
		if (targetCar == null)
		{
			itemData.active = true;
		}
		else
		{
			itemData.active = false;
		}
		// Without a config, power is not written and keeps the value from the previous call.
		if (raceData != null && raceData.getConfig() != null)
		{
			itemData.power = raceData.getConfig().getPowerFactor();
		}
		itemData.car = this.targetCar;

		itemData.listener = callback;
		GameLauncher.notifyItem(itemData);
		if (attribute != null)
		{
			//使用道具
			attribute.changeItemCount(npcCount, -1);
		}
	}

}
