package com.mz.racing.play;

/**
 * Counters of one race run, kept in RaceContext.timer. Race keeps time equal to the race time.
 */
public class RaceStats {
	/** 关卡时间 */
	public long time;
	/** 被击中次数 */
	public int hitCount;
	/** 金币车被击中次数 */
	public int goldCarrierHits;

	public RaceStats(RaceContext context) {
	}

	/**
	 * Clears the counters; the time is zeroed by Race on restart.
	 */
	public void reset() {
		hitCount = 0;
		goldCarrierHits = 0;
	}
}
