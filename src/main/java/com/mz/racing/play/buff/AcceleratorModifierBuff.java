/*
 * Holds an AcceleratorModifierData and adjusts acceleration data added after it, doing nothing on
 * attach or detach. BuffManager calls onAdded on every existing buff before creating the new one,
 * so the modifier's stack is already in the incoming data when that buff is built.
 */
package com.mz.racing.play.buff;

import com.mz.jpctl.entity.Entity;
import com.mz.racing.play.buff.IComBuff.EBuffType;

/*
 * 加速修正器，
 * 目前功能是：当加速修正器放在人物身上后，能够对【后续】放在该对象身上的加速（或减速）Buff提供修正加速变量的结果；
 * 
 * 加速修正不生成任何视觉效果
 * 
 * */

public class AcceleratorModifierBuff  extends AbstractBuff
{

	protected AcceleratorModifierBuff(BuffData data) 
	{
		super(data);
	}
	
	public static EBuffType modifierType()
	{
		return EBuffType.EACCELERATOR_MODIFIER;
	}
	
	static IBuff create(BuffData data)
	{
		if(modifierType() != data.getType())
		{
			return null;
		}
		return new AcceleratorModifierBuff(data);
	}

	@Override
	protected void onAttach(Entity host) 
	{
		//修正器不会附加于对象身上
	}

	public EBuffType getType() 
	{
		return EBuffType.EACCELERATOR_MODIFIER;
	}

	@Override
	protected void onDetach(Entity host) 
	{
		
	}
	
	/**
	 * Never finished, so DefensiveBuff's attach loop never ends a modifier.
	 */
	@Override
	public boolean isFinished() 
	{
		return false;
	}

	@Override
	public void onAdded(BuffData data) 
	{
		//如果修正器过期或以失效，不再继续修正
		if(isExpired())
		{
			return;
		}
		
		// Casts its own data, so this buff must be created with AcceleratorModifierData.
		AcceleratorModifierData modifierData = (AcceleratorModifierData)this.data;
		
		if(modifierData != null)
		{
			modifierData.applyTo(data);
		}
	}
	
	public void onOverlap(BuffData data) 
	{
		
	}
}
