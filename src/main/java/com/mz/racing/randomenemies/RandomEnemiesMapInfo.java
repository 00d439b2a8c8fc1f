/*
 * Serializable record of one random enemy offer: map id, map index, the value the dialog reads as
 * difficulty (0 to 2), and the three reward items. The item array is stored and returned by
 * reference, so the dialog and PlayerInfo share one array.
 */
package com.mz.racing.randomenemies;

import java.io.Serializable;

public class RandomEnemiesMapInfo implements Serializable
{
	private int mMapId;
	private int mMapIndex;
	private int mCharacter;
	private RandomEnemiesInfo[] mGiveItemInfos = new RandomEnemiesInfo[3];

	public RandomEnemiesMapInfo()
	{

	}

	public RandomEnemiesMapInfo(int mapId, int index, int character)
	{
		this.mMapId = mapId;
		this.mMapIndex = index;
		this.mCharacter = character;
	}

	public int getMapId()
	{
		return this.mMapId;
	}

	public void setGiveItemInfos(RandomEnemiesInfo[] infos)
	{
		this.mGiveItemInfos = infos;
	}

	public int getMapIndex()
	{
		return this.mMapIndex;
	}

	public int getCharacter()
	{
		return this.mCharacter;
	}

	public RandomEnemiesInfo[] getGiveItemInfos()
	{
		return this.mGiveItemInfos;
	}
}
