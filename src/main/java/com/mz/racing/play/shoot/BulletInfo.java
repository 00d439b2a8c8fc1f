/*
 * Groups all levels of one gun under its gun name; BulletManager fills it while parsing, finds it
 * by gun name, then indexes mLevelInfos by bullet level.
 */
package com.mz.racing.play.shoot;

import java.util.ArrayList;

public class BulletInfo {
	private String mGunName;
	private ArrayList<BulletLevelInfo> mLevelInfos = new ArrayList();

	public void addLevelInfo(BulletLevelInfo bulletLevelInfo) {
		this.mLevelInfos.add(bulletLevelInfo);
	}

	public String getGunName() {
		return this.mGunName;
	}

	public ArrayList<BulletLevelInfo> getLevelInfos() {
		return this.mLevelInfos;
	}

	public void setGunName(String gunName) {
		this.mGunName = gunName;
	}
}
