/*
 * Holds an acceleration factor: baseValue is the raw factor, and value is baseValue times one plus
 * the sum of all modifier stacks. The sign of the constructor's factor fixes positive and
 * negative, with zero counting as negative. AcceleratorModifierData adds stacks before the buff is
 * created.
 */
package com.mz.racing.play.buff;

import com.mz.racing.play.buff.IComBuff.EBuffType;

public class AcceleratorData extends BuffData
{
	protected float baseValue;
	protected float value;
	
	protected float[] stacks;
	protected int  stackCount = 0;
	
	//最终加速度是否能叠加
	private boolean stackable = false;
	
	public AcceleratorData(int id, long startTime,float factor) 
	{
		super(EBuffType.EACCELERATOR, id, startTime);
		
		baseValue = factor;
		value = baseValue;
		
		positive = baseValue > 0;
		negative = !positive;
	}
	
	@Override
	public int getBuffId() 
	{
		return buffId;
	}

	public void addStack(float s) 
	{
		// The stack array is created on first use with room for four and doubles when an entry
		// would not fit; the fifth stack grows it to eight.
		if (null == stacks) 
		{
			stacks = new float[4];
			stackCount = 0;
		}
		
		stackCount++;
		
		if(stackCount>stacks.length)
		{
			float[] ss = new float[stacks.length * 2];
			for (int i = 0; i < stacks.length; ++i)
			{
				ss[i] = stacks[i];
			}
			stacks = ss;
		}

		stacks[stackCount-1]  = s;
		
		recalculate();
	}
	
	public void setStartTime(long time)
	{
		startTime =  (time);
	}
	
	public void setStackable(boolean stackable)
	{
		this.stackable = stackable;
	}
	
	public long  getStartTime() 
	{
		return startTime;
	}

	
	protected void recalculate() 
	{
		float adder = 1;
		for (int i = 0; i < stackCount; ++i) 
		{
			adder += stacks[i];
		}
		
		// Example: base 0.5 with stacks 0.2 and -0.1 gives adder 1.1 and value 0.55; stacks
		// summing below -1 clamp the adder to 0, making value 0.
		adder = (adder < 0) ? 0 : adder;
		
		value = baseValue * adder;
	}

	/**
	 * Stores only the base; value keeps its old result until the next addStack recalculates it.
	 */
	public void setBaseValue(float baseValue) 
	{
		this.baseValue = baseValue;
	}

	public float getValue() 
	{
		return value;
	}
	
	@Override
	public boolean isPositive() 
	{
		return positive;
	}

	@Override
	public boolean isNegative() 
	{
		return negative;
	}
	
	
	public boolean isStackable()
	{
		return stackable;
	}
	
}
