/*
 * Keeps the buffs on one entity and folds them into its MoveComponent. addBuff screens new data
 * through isDefended and tryAbsorb, lets existing buffs react through onAdded, then creates and
 * starts the buff. update scales max speed and acceleration, sets extra speed, ticks every buff
 * and removes expired ones. attach must run first: update does nothing without an owner, and the
 * restricted-zone check needs the cached waypoint. Priority bit 2 marks cooperating buffs and bit
 * 8 coercive ones.
 */
package com.mz.racing.play.buff;

import com.common.util.math.RandomUtil;
import com.mz.jpctl.debug.AssertUtil;
import com.mz.jpctl.debug.DebugLog;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.racing.play.buff.IComBuff.EBuffType;
import com.mz.racing.play.components.ComWayPoint;

import java.util.ArrayList;
import java.util.Iterator;

public class BuffManager implements IComBuff,Iterable<IBuff>
{
	private Entity owner;
	
	/**
	 * Smoothed acceleration scale kept between updates; computeAccelerationFactor eases it toward
	 * the target unless a coercive buff is present.
	 */
	protected float speedScale = 1.0f;
	
	private ArrayList<IBuff> buffs = new ArrayList<IBuff>(8);
	private ComWayPoint waypoint;
	
	
	/**
	 * Starts at 1.0 and adds each EORIGINMAXSPEED buff's getMaxSpeed, so 0.2 and -0.5 give 0.7; a
	 * total below 0 becomes 0, and such a buff without priority bit 2 throws.
	 */
	protected float sumOriginMaxSpeed() 
	{
		float originMaxSpeedSum = 1.0f;
		
		for(int i=0; i< this.buffs.size(); ++i)
		{
			IBuff buff = buffs.get(i);
			if(buff == null)
			{
				continue;
			}
			
			if(buff.getType()==EBuffType.EORIGINMAXSPEED)
			{
				OriginMaxSpeedBuff oMSBuff = (OriginMaxSpeedBuff)buff;
				if((oMSBuff.isRemovable() & 2) == 0)
				{
					throw new RuntimeException("OriginMaxSpeedBuff flag is not IBuff.ECooperation, ask Jordan!");
				}

				originMaxSpeedSum += oMSBuff.getMaxSpeed();
			}
		}
		originMaxSpeedSum = (originMaxSpeedSum < 0) ? 0 : originMaxSpeedSum;
		
		return originMaxSpeedSum; 
	}


	/**
	 * Returns null when the data is defended or absorbed. Existing buffs are notified before the
	 * new one is created, so a modifier can stack onto this data first.
	 */
	public IBuff addBuff(BuffData data) 
	{
		IBuff buff = null;
		
		if(!isDefended(data))
		{
			if(!tryAbsorb(data))
			{
				notifyBuffAdded(data);				//通知身上所有的buff--某个buff被添加上了
				buff = createBuff(data);
				buffs.add(buff);
				
				buff.onStart(owner);
			}
		}
		return buff;
	}

	public void update(long deltaTime) 
	{
		MoveComponent v = null;
		
		if(owner!=null)
		{
			v  = (MoveComponent)owner.getComponent(ComponentType.MOVE);
			
			if(v != null)
			{
				//计算加速度修正
				float  accelerationFactor  = computeAccelerationFactor();
				
				// Scales the values the move component currently holds by the origin max-speed sum
				// and the smoothed acceleration factor.
				v.setMaxSpeed(sumOriginMaxSpeed() * v.getMaxSpeed());
				v.setAcceleration(accelerationFactor * v.getAcceleration());
				v.setExtraSpeed(sumExtraSpeed());
			}
				
			// Walks backwards so removing an expired buff does not skip the next one; each expired
			// buff gets onEnd before removal.
			for (int i = buffs.size() - 1; i >= 0; --i)
			{
				buffs.get(i).update(deltaTime);
				
				if(buffs.get(i).isExpired())
				{
					buffs.get(i).onEnd(owner);
					buffs.remove(i);
				}
			}
		}
	}
	
	public BuffManager()
	{
		
	}

	public void attach(Entity host) 
	{
		owner = host;
		waypoint = (ComWayPoint)owner.getComponent(ComponentType.WAYPOINT);
	}

	public boolean hasBuff(EBuffType type) 
	{
		boolean has = false;
		for (int i = 0; i < buffs.size(); ++i) 
		{
			if (buffs.get(i).getType() == type) 
			{
				has = true;
				break;
			}
		}
		return has;
	}
	
	public boolean hasBuffWithId(EBuffType type,int buffId) 
	{
		boolean has = false;
		for (int i = 0; i < buffs.size(); ++i) 
		{
			// getPriority returns the data's buff id, so this matches on type and id.
			if ((buffs.get(i).getType() == type) && (buffs.get(i).getPriority()==buffId))
			{
				has = true;
				break;
			}
		}
		return has;
	}
	
	/**
	 * Buffs without bit 2 count only the strongest positive and the most negative value;
	 * cooperating buffs are summed. Example: non-cooperating 0.5 and 0.3 with cooperating 0.2 and
	 * -0.4 give 1 + 0.5 + 0.2 - 0.4 = 1.3. A coercive buff replaces the positive terms and the
	 * non-cooperating negative with its own value, stops the scan and skips easing; cooperating
	 * negatives summed so far still count.
	 */
	protected float computeAccelerationFactor()
	{
		float currAAdder = 0.0f, maxPAdder = 0.0f, maxSAdder = 0.0f;
		float minPAdder = 0.0f, minSAdder = 0.0f;
		float accelerationFactor = 0.0f;
		boolean bCoercive = false;		//判断是否有强制加速过程
		
		for (int i = 0; i < buffs.size(); ++i)
		{
			IBuff buff = buffs.get(i);
			
			if(buff == null)
			{
				continue;
			}
			
			if(buff.getType() != EBuffType.EACCELERATOR)
			{
				continue;
			}

			AcceleratorBuff aBuff = (AcceleratorBuff)buff;//必定是这样的，交给AcceleratorBuff去检查
			currAAdder = aBuff.getData().getValue();
			
			//判断是否是需要协调的buff
			if((buff.isRemovable() & 2)==0)		//无须协调
			{
				if(currAAdder > 0.0f)
				{
					maxPAdder = (maxPAdder < currAAdder) ? currAAdder : maxPAdder;
				}
				else
				{
					minSAdder = (minSAdder > currAAdder) ? currAAdder : minSAdder;
				}
			}
			else		//需要协调
			{
				if(currAAdder > 0.0f)
				{
					minPAdder += currAAdder;
				}
				else
				{
					maxSAdder += currAAdder;
				}
			}
			
			//判断是否是强制型的buff，强制型buff以自身的加速值为准
			if((buff.isRemovable() & 8)!=0)
			{
				bCoercive = true;
				maxPAdder = currAAdder;
				minSAdder = 0.0f;
				minPAdder = 0.0f;
				break;
			}
		}
		
		accelerationFactor = 1.0f + maxPAdder + minPAdder + minSAdder + maxSAdder;
		accelerationFactor = (accelerationFactor < 0) ? 0 : accelerationFactor; 		//倍率小于0时赋值为0
		
		if(bCoercive)
		{
			speedScale = accelerationFactor;
		}
		else
		{
			// Otherwise the scale moves toward the target through RandomUtil.lerp with weight 0.1,
			// so a new factor takes effect over several updates.
			speedScale = RandomUtil.lerp(speedScale, accelerationFactor, 0.1f);
		}
		
		return speedScale;
	}

	protected void notifyBuffAdded(BuffData data) 
	{
		for (int i = 0; i < buffs.size(); ++i)
		{
			IBuff buff = buffs.get(i);
			if(buff!=null)
			{
				buff.onAdded(data);
			}
		}
	}

	protected float sumExtraSpeed() 
	{
		float s = 0.0f;
		for (int i = 0; i < buffs.size(); ++i)
		{
			IBuff buff = buffs.get(i);
			
			if(buff==null)
			{
				continue;
			}
			
			if(buff.getType() == EBuffType.EEXTRA_SPEED)
			{
				ExtraSpeedBuff esData = (ExtraSpeedBuff)buff;
				if((esData.isRemovable() & 2) == 0)
				{
					throw new RuntimeException("ExtraSpeedBuff flag is not IBuff.ECooperation, ask Jordan!");
				}

				s += esData.getExtraSpeed();
			}
		}
		
		return s;
	}
	
	protected boolean isDefended(BuffData data) 
	{
		// Negative data is blocked outright while the waypoint reports a restricted zone, before
		// defendable is checked.
		boolean defended = true;
		
		AssertUtil.assertTrue(data!=null);
		if(data.isNegative() && waypoint!=null && waypoint.isRestrictedZone())
		{
			DebugLog.log("Taylor","In air, cannot be attacked.");
			return defended;
		}
		defended = false;
		
		if (data.isNegative() && data.isDefendable())
		{
			for (int i = 0; i < buffs.size(); ++i)
			{
				IBuff buff = buffs.get(i);
				
				// canStack serves as the defence test; DefensiveBuff returns true for negative
				// defendable data, and the base class returns false.
				if (buff.canStack(data)) 
				{
					defended = true;
					
					DebugLog.log("Item",buff.getType()+" defenced "+data.getType());
					break;
				}
			}
		}
		
		return defended;
	}

	public void refreshBuffs() 
	{
		//重置buff状态机
		reset();
	}
	
	/**
	 * A same-type buff whose canReplace accepts the data takes it through onOverlap instead of a
	 * new buff being added; the base canReplace returns false.
	 */
	protected boolean tryAbsorb(BuffData buffData) 
	{
		boolean result = false;

		for (int i = 0; i < buffs.size(); ++i) 
		{
			IBuff buff = buffs.get(i);
			if (buff.getType() == buffData.getType()) 
			{
				if(buff.canReplace(buffData))
				{
					buff.onOverlap(buffData);
					result = true;
					break;
				}
			}
		}

		return result;
	}
	
	public IBuff createBuff(BuffData data)
	{
		IBuff buff = null;
		// Maps each type to its factory; ELIMIT_SPPED produces no buff, and types without a case
		// throw.
		switch(data.getType())
		{
		case EACCELERATOR:
			buff = AcceleratorBuff.create(data);
			break;
		case EEXTRA_SPEED:
			buff = ExtraSpeedBuff.create(data);
			break;
		case EDEFENSIVE_ALL:
			buff = DefensiveBuff.create(data);
			break;
		case EACCELERATOR_MODIFIER:
			buff = AcceleratorModifierBuff.create(data);
			break;
		case ELIMIT_SPPED:
			break;
		case EINVINCIBILITY:
			buff = InvincibilityBuff.create(data);
			break;
		case ESTAGNATION:
			buff = StagnationBuff.create(data);
			break;
		case EORIGINMAXSPEED:
			buff = OriginMaxSpeedBuff.create(data);
			break;
		default:
			throw new RuntimeException("Jordan: Failed crate buff, please check the buffData!!!");
		}
		return buff;
	}

	/**
	 * Hands out the live list's iterator, which DefensiveBuff walks while attaching.
	 */
	@Override
	public Iterator<IBuff> iterator()
	{
		return buffs.iterator();
	}

	@Override
	public void reset()
	{
		// Each buff is reset and ended from last to first, then the list is emptied.
		for(int i=buffs.size()-1;i>=0;i--)
		{
			buffs.get(i).reset();
			buffs.get(i).onEnd(owner);
		}
		buffs.clear();
	}
	
}
