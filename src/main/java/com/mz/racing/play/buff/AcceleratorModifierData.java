/*
 * Stores a modifier factor and two match flags; applyTo adds the factor as a stack on an
 * AcceleratorData whose sign the flags select, and leaves other data types unchanged.
 */
package com.mz.racing.play.buff;

import com.mz.racing.play.buff.IComBuff.EBuffType;

//目前是拥有该Buff的对象，能够对加速buff、限速buff做出加速影响
public class AcceleratorModifierData extends BuffData
{
	protected float modifier;
	protected boolean matchPositive = false;
	protected boolean matchNegative = false;
	
	
	public AcceleratorModifierData(int id, long startTime,float modifyFactor,boolean mp,boolean mn) 
	{
		super(EBuffType.EACCELERATOR_MODIFIER, id, startTime);
		
		modifier = modifyFactor;
		
		matchPositive = mp;
		matchNegative = mn;
	}
	
	
	public void applyTo(BuffData data)
	{
		if(data instanceof AcceleratorData)
		{
			AcceleratorData accData = (AcceleratorData)data;
			/*
			 *  现在代码这样写，只针对正值和负值进行加速修正，
			 *  如果以后有其他需求则需要扩展修正器
			 * */
			if(accData != null)
			{
				// Example: with mp true and mn false, positive data passes the first test;
				// negative data fails both, since true differs from false and false differs from
				// true.
				if(matchPositive == accData.isPositive())
				{
					accData.addStack(modifier);
				}
				else if(matchNegative == accData.isNegative())
				{
					accData.addStack(modifier);
				}
			}
		}
	}
}
