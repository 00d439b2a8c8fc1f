/*
 * Contract for an entity's buff component, implemented by BuffManager, with the EBuffType values
 * that decide which buff class BuffManager.createBuff builds.
 */
package com.mz.racing.play.buff;

import com.mz.jpctl.entity.Entity;

import java.util.Iterator;

public interface IComBuff 
{
	public enum EBuffType 
	{
		/**
		 * ENONE and EDEFAULT have no case in BuffManager.createBuff, so data of either type that
		 * reaches it throws.
		 */
		ENONE,
		EDEFAULT,
		
		/////////////加速buff///////////////////////
		EACCELERATOR,			//加速
		EEXTRA_SPEED,			//追加速度
		ELIMIT_SPPED,			//限制速度
		ESTAGNATION,			//滞留
		EINVINCIBILITY,			//无敌

		/////////////防御buff///////////////////////
		EDEFENSIVE_ALL,			//防御全部
		
		/////////////基本属性类buff、组件类buff///////////////
		EACCELERATOR_MODIFIER,	//加速修正器
		EORIGINMAXSPEED,		//原始速度修正器
	}
	
	public IBuff            addBuff(BuffData data);
	public void				update(long deltaTime);
	public void				attach(Entity host);
	public boolean			hasBuff(EBuffType type);
	public boolean			hasBuffWithId(EBuffType type,int buffId);
	
	/**
	 * In BuffManager this only calls reset, ending and dropping every buff.
	 */
	public void				refreshBuffs();
	
	//返回buffs的迭代器
	public Iterator<IBuff>	iterator();
	
	//重置buff
	public void				reset();
}
