/*
 * Gold race that stores the static i.n on entry and sets it to 2500, then restores it on destroy.
 * Destroy also resets the static active flag and stage, which outlive any one race instance.
 */
package com.mz.racing.play.goldrace;

import com.mz.racing.play.Race;
import com.mz.racing.play.RaceData;
import com.mz.racing.play.RaceSystemBuilder;
import com.threed.jpct.i;

public class GoldRace extends Race {
	// 赛程状态
	public static boolean active = false;
	public static int stage = 1;
	
	private float savedClipDistance;//进入时保存，退出时恢复
	
    /**
     * The shared static stage is reset here as well as in onDestroy, so a new race always starts
     * at stage 1.
     */
    public GoldRace(GoldRaceData raceData, RaceSystemBuilder systemBuilder) {
		super(raceData, systemBuilder);
		stage = 1;
	}
    
    public GoldRaceData getLevelData() {
		return (GoldRaceData) super.getRaceData();
	}
    
    @Override
    protected void onEntry() {
    	super.onEntry();
    	savedClipDistance = i.n;
    	i.n = 2500;
    }
    
    @Override
	public void onDestroy() {
		super.onDestroy();
		active = false;
		stage = 1;
		i.n = savedClipDistance;
	}

	@Override
	public RaceData getRaceData() {
		return getLevelData();
	}
	
}
