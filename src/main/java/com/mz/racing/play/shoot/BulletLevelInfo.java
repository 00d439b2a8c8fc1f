/*
 * Stores the tuning of one gun level, filled from a level element of bullet.xml: damage, fly time,
 * interval, speed, category name and the models drawn for it. BulletModel is an inner class, so
 * each model is tied to a level instance and is created with bulletLevelInfo.new BulletModel().
 */
package com.mz.racing.play.shoot;

import java.util.ArrayList;

public class BulletLevelInfo {
	/**
	 * Not empty after a complete level is parsed: a level without level_model entries gets one
	 * model built from the bullet-wide defaults.
	 */
	private ArrayList<BulletModel> mBulletModels = new ArrayList();
	private String mBulletName;
	private long mFlyTime;
	private long mInvertalTime;
	private int mLevel;
	private float mLoseHP;
	private long mSpeed;

	/**
	 * A model built from a level_model entry gets only object and texture, so its sound stays 0
	 * and its particle null; the fallback model gets all four fields.
	 */
	public class BulletModel {
		private int mBulletSound;
		private String mObject;
		private String mParticleName;
		private String mTexture;

		public int getBulletSound() {
			return this.mBulletSound;
		}

		public String getObject() {
			return this.mObject;
		}

		public String getParticleName() {
			return this.mParticleName;
		}

		public String getTexture() {
			return this.mTexture;
		}

		public void setBulletSound(int bulletSound) {
			this.mBulletSound = bulletSound;
		}

		public void setObject(String object) {
			this.mObject = object;
		}

		public void setParticleName(String particleName) {
			this.mParticleName = particleName;
		}

		public void setTexture(String texture) {
			this.mTexture = texture;
		}
	}

	public void addBulletModels(BulletModel bulletModel) {
		this.mBulletModels.add(bulletModel);
	}

	public ArrayList<BulletModel> getBulletModels() {
		return this.mBulletModels;
	}

	public String getBulletName() {
		return this.mBulletName;
	}

	public long getFlyTime() {
		return this.mFlyTime;
	}

	public long getInvertalTime() {
		return this.mInvertalTime;
	}

	public int getLevel() {
		return this.mLevel;
	}

	public float getLoseHP() {
		return this.mLoseHP;
	}

	public long getSpeed() {
		return this.mSpeed;
	}

	public void setBulletName(String bulletName) {
		this.mBulletName = bulletName;
	}

	public void setFlyTime(long flyTime) {
		this.mFlyTime = flyTime;
	}

	public void setInvertalTime(long invertalTime) {
		this.mInvertalTime = invertalTime;
	}

	public void setLevel(int level) {
		this.mLevel = level;
	}

	public void setLoseHP(float loseHP) {
		this.mLoseHP = loseHP;
	}

	public void setSpeed(long speed) {
		this.mSpeed = speed;
	}
}
