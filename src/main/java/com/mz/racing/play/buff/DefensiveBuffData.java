/*
 * Data for DefensiveBuff; reports positive and never negative, so isDefended never blocks it.
 */
package com.mz.racing.play.buff;

import com.mz.racing.play.buff.IComBuff.EBuffType;

public class DefensiveBuffData extends BuffData
{
	public DefensiveBuffData(int id, long startTime) 
	{
		super(EBuffType.EDEFENSIVE_ALL, id, startTime);
	}

	@Override
	public boolean isPositive() 
	{
		return true;
	}

	@Override
	public boolean isNegative() 
	{
		return false;
	}

}
