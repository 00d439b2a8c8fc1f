/*
 * Maps one car id to the bullet fired at each car level, as read from carBullet.xml.
 * CarBulletLevelInfo pairs a car level with a gun name and a position in that gun's level list.
 */
package com.mz.racing.play.shoot;

import java.util.ArrayList;

public class CarBulletInfo {
	private int mCarId;
	private ArrayList<CarBulletLevelInfo> mCarLevelBulletInfos = new ArrayList<CarBulletLevelInfo>();

	public void addCarLevelBulletInfos(CarBulletLevelInfo carLevelBulletInfo) {
		this.mCarLevelBulletInfos.add(carLevelBulletInfo);
	}

	/**
	 * Returns the first entry whose car level equals level. With no match it returns the last
	 * entry, and it returns null only when the list is empty. Example: with entries for levels 0
	 * and 1, a request for 3 yields the level-1 entry.
	 */
	public CarBulletLevelInfo getCarBullet(int level) {
		CarBulletLevelInfo info = null;
		for (int i = 0; i < this.mCarLevelBulletInfos.size(); i++) {
			info = (CarBulletLevelInfo) this.mCarLevelBulletInfos.get(i);
			if (level == info.getCarLevel()) {
				break;
			}
		}
		return info;
	}

	public int getCarId() {
		return this.mCarId;
	}

	public ArrayList<CarBulletLevelInfo> getCarLevelBulletInfos() {
		return this.mCarLevelBulletInfos;
	}

	public void setCarId(int carId) {
		this.mCarId = carId;
	}

	public class CarBulletLevelInfo {
		/**
		 * Position in the gun's level list, counted from 0, not that level's own number.
		 */
		private int mBulletLevel;
		private String mBulletName;
		private int mCarLevel;

		public int getBulletLevel() {
			return this.mBulletLevel;
		}

		public String getBulletName() {
			return this.mBulletName;
		}

		public int getCarLevel() {
			return this.mCarLevel;
		}

		public void setBulletLevel(int bulletLevel) {
			this.mBulletLevel = bulletLevel;
		}

		public void setBulletName(String bulletName) {
			this.mBulletName = bulletName;
		}

		public void setCarLevel(int carLevel) {
			this.mCarLevel = carLevel;
		}
	}
}
