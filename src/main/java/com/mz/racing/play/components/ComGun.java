/*
 * Keeps a gun's firing state next to its race data and bullet level info. startShoot moves the
 * state to PREPARE, stopShoot to CEASE_FIRE and reset back to NONE; SHOOTING is never assigned in
 * this class, and onUpdate does nothing.
 */
package com.mz.racing.play.components;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.racing.play.RaceData;
import com.mz.racing.play.shoot.BulletLevelInfo;

public class ComGun extends Component {
	protected RaceData mRaceData;
	protected SHOOT_STAT mShootStat = SHOOT_STAT.NONE;
	protected BulletLevelInfo mBulletInfo;

	public void stopShoot() {
		mShootStat = SHOOT_STAT.CEASE_FIRE;
	}

	public void startShoot() {
		mShootStat = SHOOT_STAT.PREPARE;
	}

	public void onUpdate(long dt) {

	}

	/**
	 * True while preparing or shooting, false for NONE and CEASE_FIRE.
	 */
	public boolean isShoot() {
		return (mShootStat == SHOOT_STAT.PREPARE) || (mShootStat == SHOOT_STAT.SHOOTING);
	}

	public void setRaceData(RaceData rd) {
		mRaceData = rd;
	}

	public void setBulletInfo(BulletLevelInfo bulletLevelInfo) {
		mBulletInfo = bulletLevelInfo;
	}

	@Override
	public void reset() {
		super.reset();
		mShootStat = SHOOT_STAT.NONE;
	}

	@Override
	public ComponentType getType() {
		return ComponentType.GUN;
	}

	public enum SHOOT_STAT {
		NONE,
		PREPARE,
		SHOOTING,
		CEASE_FIRE;
	}
}
