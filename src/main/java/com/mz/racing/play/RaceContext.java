/*
 * Holds mutable per-race clock values: elapsed race time, time left, and a mark time where -1
 * means no mark is set; Race.updateRaceTime writes the race time.
 */
package com.mz.racing.play;

public class RaceContext {

	/** 关卡时间*/
	private long raceTime;
	/** 计时赛的剩余时间*/
	private long timeLeft;
	/** 比赛模式的标记时间*/
	private long markTime = -1;
	
	public RaceStats timer = new RaceStats(this);

	public void clearMark() {
		markTime = -1;
	}

	public void setMark(long ms) {
		markTime = ms;
	}

	public long getMark() {
		return markTime;
	}

	public void setRaceTime(long ms) {
		raceTime = ms;
	}

	public long getRaceTime() {
		return raceTime;
	}

	public void setTimeLeft(long ms) {
		timeLeft = ms;
	}

	public long getTimeLeft() {
		return timeLeft;
	}
	
	
}
