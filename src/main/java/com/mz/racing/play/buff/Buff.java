/*
 * Declares only a BuffType enum of buff categories, with no state or behaviour.
 */
package com.mz.racing.play.buff;

public abstract class Buff 
{
	public enum BuffType 
	{
		SPEED,
		WAIT,
		DEFENSE,
		BIGITEM,
		LIMITSPEED,
		EXTRA_SPEED,
		CRAZY,
		FAIR,
		ANGRY,
		COOL,
		GREED,
	}
}
