/*
 * Parameter record shared by buffs: type and id select and identify the buff, AbstractBuff reads
 * startTime as its duration, and BuffManager reads priority as a bit set.
 */
package com.mz.racing.play.buff;

import com.mz.racing.play.buff.IComBuff.EBuffType;

//只记录buff参数的类
public class BuffData
{
	public int priority;
	
	/**
	 * Left false here; subclasses such as AcceleratorData set positive and negative.
	 */
	public boolean positive;
	public boolean removable;
	public boolean defendable;
	
	public boolean negative;
	
	public EBuffType type;
	public int buffId;
	public long startTime;
	
	
	public BuffData(EBuffType type,int id,long startTime)
	{
		//默认属性
		this.priority = 4;			//优先级为4
		this.type = type;
		this.buffId = id;
		this.startTime = startTime;
		this.defendable = true;	//默认是可防御Buff
		this.removable = true;
	}
	

	public int getBuffId() 
	{
		return buffId;
	}

	public void setStartTime(long startTime)
	{
		this.startTime = startTime;
	}
	
	public long getStartTime() 
	{
		return startTime;
	}
	
	public void setDefendable(boolean value)
	{
		defendable = value;
	}
	
	
	public boolean isPositive()
	{
		return positive;
	}
	
	public boolean isNegative()
	{
		return negative;
	}
	
	public EBuffType getType()
	{
		return type;
	}

	public boolean isDefendable() 
	{
		return defendable;
	}
}
