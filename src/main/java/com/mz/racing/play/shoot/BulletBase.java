/*
 * Holds the shared state of one bullet: canShoot reports true until readyToShoot sets mActive, and
 * reset clears both mActive and mCurrent so the bullet can be fired again. onInit must run before
 * use, since it takes the shooter, its score component and the fly time, speed, damage and model
 * list from a BulletLevelInfo. destroy and update have empty bodies here, and onHit extends the
 * shooter's streak only when a score component was found.
 */
package com.mz.racing.play.shoot;

import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.resource.Res;
import com.mz.racing.play.RaceData;
import com.mz.racing.play.components.ScoreComponent;
import com.mz.racing.util.ModelLoader;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

import java.io.Serializable;
import java.util.ArrayList;

public class BulletBase implements Serializable {
	protected boolean mActive;
	protected BulletLevelInfo mBulletInfo;
	protected ArrayList<BulletLevelInfo.BulletModel> mBulletModels;
	protected long mBulletSpeed;
	protected long mCurrent;
	protected long mFlyTime;
	protected float mLoseHP;
	protected RaceData mRaceData;
	protected Entity mShooter;
	protected Object3D mShooterObj;
	protected ScoreComponent mShooterScore;

	protected boolean canShoot() {
		return !this.mActive;
	}

	/**
	 * Starts from ModelLoader.copyModel of the object stored under filename; a null texture leaves
	 * the copy's texture as it came.
	 */
	protected Object3D cloneObject(World world, String filename, String texture) {
		Object3D object = ModelLoader.copyModel(Res.objectManager.getObject(filename), true, false);
		if (texture != null) {
			object.b(texture);
		}
		object.b(false);
		object.c(255);
		object.d(1);
		world.b(object);
		return object;
	}

	protected void destroy(World world) {
	}

	public long getmCurrent() {
		return mCurrent;
	}

	protected void onHit() {
		if (this.mShooterScore != null) {
			this.mShooterScore.extendStreak();
		}
	}

	/**
	 * Every per-level number is read once here, so later edits to bulletInfo do not reach
	 * mFlyTime, mBulletSpeed or mLoseHP. mBulletModels, however, is the same list that bulletInfo
	 * holds.
	 */
	protected void onInit(RaceData raceData, World world, Entity shooter, Object3D shooterObj, BulletLevelInfo bulletInfo) {
		this.mRaceData = raceData;
		this.mShooter = shooter;
		this.mShooterObj = shooterObj;
		// onHit tolerates a null result here.
		this.mShooterScore = (ScoreComponent) shooter.getComponent(ComponentType.SCORE);
		this.mBulletInfo = bulletInfo;
		this.mFlyTime = this.mBulletInfo.getFlyTime();
		this.mBulletSpeed = this.mBulletInfo.getSpeed();
		this.mLoseHP = this.mBulletInfo.getLoseHP();
		this.mBulletModels = this.mBulletInfo.getBulletModels();
	}

	protected void readyToShoot() {
		this.mActive = true;
	}

	/**
	 * Returns the bullet to the idle state that canShoot reports as available.
	 */
	protected void reset() {
		this.mCurrent = 0;
		this.mActive = false;
	}

	protected void update(long deltaTime) {
	}
}
