/*
 * Finds the car whose score zoneState is one less than the given car's. NPC model components are
 * cached in a static array that is rebuilt when the NPC count or any NPC car changes. The player
 * is tested first, then the NPCs, skipping the car itself.
 */
package com.mz.racing.play.ai.rule;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.racing.play.Race;
import com.mz.racing.play.components.ScoreComponent;

public class RivalFinder
{

	/**
	 * Shared across all races and callers; cacheMatches decides when it is rebuilt.
	 */
	protected static ModelComponent[] npcModels;

	/** Returns the car ranked directly ahead of the given car, or null when it leads. */
	public static Entity findRival(Race race, Entity car)
	{
		ModelComponent selfModel = (ModelComponent)car.getComponent(Component.ComponentType.MODEL3D);

		int size = race.getRaceData().npcNum;
		// The cached models are rebuilt when the NPC count or the NPC cars differ from the cached
		// array.
		if (!cacheMatches(race, size))
		{
			npcModels = new ModelComponent[size];
			for (int i = 0; i < npcModels.length; ++i)
			{
				npcModels[i] = (ModelComponent)race.getRaceData().npcCars[i].getComponent(Component.ComponentType.MODEL3D);
			}
		}

		// A zoneState of 0 returns null straight away.
		int index = ((ScoreComponent)car.getComponent(Component.ComponentType.SCORE)).zoneState;

		Entity playerCar = race.getRaceData().playerCar;
		int playerIndex = ((ScoreComponent)playerCar.getComponent(Component.ComponentType.SCORE)).zoneState;

		if (index == 0)
		{
			playerCar = null;

		}
		else if (index - 1 != playerIndex)
		{
			playerCar = null;
			for (int i = 0; i < size; i++)
			{
				// Reference comparison skips the asking car's own model.
				if (npcModels[i] == selfModel)
					continue;
				Entity temp = npcModels[i].getParentGameEntity();
				// Example: a car at zoneState 3 picks the NPC at 2. If several NPCs match, the
				// last one in the array wins, and with none the result is null.
				playerCar = (index - 1) == ((ScoreComponent)npcModels[i].getComponent(Component.ComponentType.SCORE)).zoneState ? temp : playerCar;
			}
		}

		return playerCar;
	}

	/**
	 * Entries are compared by reference against each NPC's current model component.
	 */
	private static boolean cacheMatches(Race race, int size)
	{
		if (npcModels == null || npcModels.length != size)
			return false;
		for (int i = 0; i < size; ++i)
		{
			if (npcModels[i] != race.getRaceData().npcCars[i].getComponent(Component.ComponentType.MODEL3D))
				return false;
		}
		return true;
	}
}
