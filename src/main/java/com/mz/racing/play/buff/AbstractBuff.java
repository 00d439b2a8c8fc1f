/*
 * Base for buffs: while active, each update adds its delta to elapsed. When the data's start time
 * is positive, that value serves as a duration and reset runs once elapsed exceeds it. reset sets
 * finished, so BuffManager sees isExpired and removes the buff. BuffManager drives it through the
 * final onStart and onEnd, which call the subclass hooks onAttach and onDetach.
 */
package com.mz.racing.play.buff;

import com.mz.jpctl.entity.Entity;

public abstract class AbstractBuff implements IBuff
{
	protected boolean timed;
	
	protected float elapsed = 0;
	
	protected boolean active = false;
	
	protected boolean finished = false;
	
	
	protected BuffData data;
	
	protected AbstractBuff(BuffData data)
	{
		this.data = data;
		this.elapsed = 0; 
		// A start time of zero or less means the buff never times out by itself.
		this.timed = ((this.data.getStartTime()) > 0);
	}
	
	
	public void update(long deltaTime)
	{
		if(active)
		{
			elapsed += deltaTime;

			if(timed &&elapsed> (this.data.getStartTime()))
			{
				this.reset();
			}
		}
	}
	
    protected abstract void onAttach(Entity host);
    
    protected final void	advanceData(long delta)
    {
    	data.setStartTime((delta));
    }
    
    protected abstract void onDetach(Entity host);
	
	public final  void onStart(Entity host)
	{
		active = true;
		onAttach(host);
	}
	
	public void onAdded(BuffData data)
	{
		
	}
	
	
	public final void onEnd(Entity host)
	{
		onDetach(host);
	}
	
	public boolean canReplace(BuffData data)
	{
		return false;
	}
	
	
	
	/**
	 * Returns the data's priority, whose bits 2 and 8 BuffManager reads as cooperation and
	 * coercion flags.
	 */
	public final int isRemovable()
	{
		return this.data.priority;
	}
	
	public boolean canStack(BuffData data)
	{
		return false;
	}
	
	/**
	 * Returns the buff id, which hasBuffWithId compares.
	 */
	public final int getPriority()
	{
		return this.data.getBuffId();
	}
	
	public void reset()
	{
		finished = true;
		active = false;
	}
	
	public void activate()
	{
		this.reset();
	}
	
	
	public boolean isActive()
	{
		return data.removable;
	}
	
	public boolean isExpired()
	{
		return this.finished;
	}
	
	protected final long getDuration()
	{
		return data.getStartTime();
	}

}
