/*
 * Shields its host: BuffManager.isDefended consults canStack, which blocks negative defendable
 * buffs while this one is present. Attaching makes the model semi-transparent and calls activate
 * on each current buff for which isActive and isFinished both hold. activate resets that buff, so
 * BuffManager removes it on its next update. Near the end of its duration the model blinks.
 * Detaching restores transparency -1 and clears the effect component's finished flag.
 */
package com.mz.racing.play.buff;

import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.racing.play.buff.IComBuff.EBuffType;
import com.mz.racing.play.components.EffectComponent;

import java.util.Iterator;

public class DefensiveBuff extends AbstractBuff
{
	protected ModelComponent model = null;
	
	/**
	 * Seconds since attach, kept apart from the millisecond elapsed in AbstractBuff and used only
	 * for the warning blink.
	 */
	private float elapsed2;
	private float warningSeconds = 1.5f;
	private int blinkAlpha = 30;
	
	
	protected DefensiveBuff(DefensiveBuffData data) 
	{
		super(data);
	}
	
	public static EBuffType defensiveType()
	{
		return EBuffType.EDEFENSIVE_ALL;
	}
	
	static IBuff create(BuffData data)
	{
		if(defensiveType() != data.getType())
		{
			return null;
		}
		return new DefensiveBuff((DefensiveBuffData)data);
	}
	
	
	public void update(long deltaTime) 
	{
		super.update(deltaTime);
		
		if(active)
		{
			elapsed2 += deltaTime*0.001f;
			
			// Blinking starts warningSeconds before the end: with a 5000 ms duration it starts
			// after 3500 ms, and the remaining time modulo 400 switches between -1 and blinkAlpha
			// every 200 ms.
			if(elapsed2*1000 >data.getStartTime() - warningSeconds*1000)
			{
				if(((int)(data.getStartTime() - elapsed2*1000) % 400) < 200)
				{
					model.setTransparency(-1);
				}
				else
				{
					model.setTransparency(blinkAlpha);
				}
			}
		}
	}
	
	public void onAttach(Entity host)
	{
		elapsed2 = 0;
		
		// model is kept for update and onDetach, which both rely on onAttach having run first.
		model = (ModelComponent)host.getComponent(ComponentType.MODEL3D);
		model.setTransparency(blinkAlpha);

		Iterator<IBuff> buffs = ((IComBuff)host.getComponent(ComponentType.BUFF)).iterator();
		
		while(buffs.hasNext())
		{
			IBuff buff = buffs.next();
			// For an AcceleratorBuff this means removable negative data, so a new shield ends
			// removable slow-downs already on the host.
			if(buff.isActive() && buff.isFinished())
			{
				buff.activate();
			}
		}
	}

	public EBuffType getType() 
	{
		return EBuffType.EDEFENSIVE_ALL;
	}

	@Override
	public void onDetach(Entity host) 
	{
		EffectComponent effectCom = (EffectComponent)host.getComponent(ComponentType.EFFECT);
		effectCom.finished = false;
		
		model.setTransparency(-1);
	}
	
	public void onOverlap(BuffData data) 
	{
		
	}
	

	@Override
	public boolean isFinished() 
	{
		return data.isNegative();
	}
	
	@Override
	public boolean canStack(BuffData data)
	{
		return data.isNegative() && data.isDefendable();
	}
}
