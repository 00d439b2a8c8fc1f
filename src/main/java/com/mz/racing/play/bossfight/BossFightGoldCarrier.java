/*
 * Gold carrier that createBoss attaches to the boss: both constructors set a boost speed of 500
 * and mFlayScale 2.5, the gold scale is 5, and the owner speed comes from mPlayerMove.
 */
package com.mz.racing.play.bossfight;

import com.common.util.math.RandomUtil;
import com.mz.jpctl.entity.Entity;
import com.mz.racing.play.Race;
import com.mz.racing.play.components.GoldCarrierComponent;

public class BossFightGoldCarrier extends GoldCarrierComponent{
	public BossFightGoldCarrier() {
		super();
		GOLD_BOOST_SPEED=500f;
		mFlayScale=2.5f;
	}
	
	/**
	 * The race type argument is ignored; this behaves like the no-argument constructor.
	 */
	public BossFightGoldCarrier(Race.RaceType _type) {
		super();
		GOLD_BOOST_SPEED=500f;
		mFlayScale=2.5f;
	}
	
	@Override
	protected float getGoldScale() {
		return 5.0f;
	}
	
	@Override
	protected float getOwnerSpeed() {
		return mPlayerMove.getSpeed();
	}
	
	@Override
	public void onHit(Entity source) {
		// Only a 0.02 chance per hit reaches the base onHit.
		if ( RandomUtil.chance(0.02f ) )
		{
			super.onHit(source);
		}
		
	}
	
	@Override
	protected void setDirToTmp0() {
		mOwnerModel.heading(msTmpVec_0);
		msTmpVec_0.c(-1);
	}
}
