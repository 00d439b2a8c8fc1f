/*
 * Holds the running state of one race, built by GameDataManager from the GameData's race
 * descriptor. The race type and started flag are set while the race runs, and each getter reads
 * its field directly.
 */
package com.mz.racing.play.data;

import com.mz.racing.play.Race;

/**
 * 当前比赛的运行信息：描述符、赛制与比赛中的标志
 */
public class RaceInfo {
	private RaceDescriptor descriptor;
	/** 赛制，Race.entry时设置 */
	private Race.RaceType raceType;
	/** 跳过开场倒计时 */
	private boolean quickStart;
	/** 手动镜头：不进入跟随视角 */
	private boolean manualCamera;
	/** 开场镜头结束，比赛已开始 */
	private boolean raceStarted;

	public RaceInfo(RaceDescriptor descriptor) {
		this.descriptor = descriptor;
	}

	public RaceDescriptor getDescriptor() {
		return descriptor;
	}

	public Race.RaceType getRaceType() {
		return raceType;
	}

	public void setRaceType(Race.RaceType raceType) {
		this.raceType = raceType;
	}

	/** 用于日志的比赛名，如“关卡：3-赛道：05” */
	public String getRaceName() {
		// The name comes from the descriptor's toString, so a null descriptor throws
		// NullPointerException here.
		return descriptor.toString();
	}

	public boolean isQuickStart() {
		return quickStart;
	}

	public boolean isManualCamera() {
		return manualCamera;
	}

	public boolean isRaceStarted() {
		return raceStarted;
	}

	public void setRaceStarted(boolean raceStarted) {
		this.raceStarted = raceStarted;
	}
}
