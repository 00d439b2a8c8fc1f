/*
 * Adds elimination intervals to the normal race data. EliminateResultSystem reads them through
 * getIntervals and eliminates one racer each time the current interval runs out.
 */
package com.mz.racing.play.eliminate;

import com.mz.racing.play.PositionHolder;
import com.mz.racing.play.RaceEnv;
import com.mz.racing.play.WayPoint;
import com.mz.racing.play.data.BaseRecord;
import com.mz.racing.play.data.CarAttribute;
import com.mz.racing.play.data.CarSkinData;
import com.mz.racing.play.data.Npc;
import com.mz.racing.play.data.TrackRecord;
import com.mz.racing.play.normalrace.NormalRaceData;

/**
 * Race data for the elimination mode: a normal race plus the times (ms) between two eliminations.
 */
public class EliminateRaceData extends NormalRaceData {
	/**
	 * Each entry is the wait in ms after the previous elimination, the first counted from when
	 * timing starts. The array's length caps the number of eliminations, and an empty array gives
	 * none.
	 */
	private long[] intervals;

	public EliminateRaceData(RaceEnv env, CarAttribute playerAttribute, CarSkinData skinData,
			CarAttribute[] npcAttributes, Npc[] npcConfigs, BaseRecord[] civilianAttributes,
			TrackRecord policeConfig, long[] intervals, WayPoint[] wayPoints,
			PositionHolder[] accPoints) {
		super(env, playerAttribute, skinData, npcAttributes, npcConfigs, civilianAttributes,
				policeConfig, wayPoints, accPoints);
		this.intervals = intervals;
	}

	public long[] getIntervals() {
		return intervals;
	}
}
