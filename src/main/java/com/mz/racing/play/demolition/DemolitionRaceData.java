/*
 * Race data for a timed demolition race. It adds a demolition target count to the timed-race data
 * and builds NPC cars of the demolition type.
 */
package com.mz.racing.play.demolition;

import com.mz.jpctl.debug.AssertUtil;
import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.scene.SceneView;
import com.mz.racing.play.CarFactory;
import com.mz.racing.play.CarFactory.CarType;
import com.mz.racing.play.PositionHolder;
import com.mz.racing.play.RaceEnv;
import com.mz.racing.play.TimingRace.TimingRaceData;
import com.mz.racing.play.WayPoint;
import com.mz.racing.play.data.BaseRecord;
import com.mz.racing.play.data.CarAttribute;
import com.mz.racing.play.data.CarSkinData;
import com.mz.racing.play.data.Npc;
import com.mz.racing.play.data.TrackRecord;

public class DemolitionRaceData extends TimingRaceData {
	/**
	 * Read through getTarget by DemolitionResultSystemFactory, which passes it to the result
	 * system.
	 */
	private int demolitionTargets;
	
	public DemolitionRaceData(RaceEnv env, long duration, int demolitionTargets, WayPoint[] wayPoints, 
			PositionHolder[] startMarkers, CarAttribute playerAttribute, CarSkinData skinData, CarAttribute[] npcAttributes, 
			Npc[] aiNpcs,BaseRecord[] records,TrackRecord record) {
		super(env,duration,wayPoints,startMarkers,playerAttribute, 
				skinData,npcAttributes,aiNpcs,records,record);
		this.demolitionTargets = demolitionTargets;
		
	}
	
	public int getTarget() {
		return demolitionTargets;
	}
	
	@Override
	protected void createNpcs(SceneView scene){
		//创建Npc
		npcCars = new Entity[npcAttributes.length];
		// npcNum always equals the number of NPC attributes, one car each. Cars are named "npc0",
		// "npc1" and so on, in attribute order.
		npcNum = npcCars.length;
		for(int i = 0;i < npcNum;++i){
			npcCars[i] = CarFactory.createNpcCarByType(CarType.NPC_OF_DEMOLITION_RACE,npcAttributes[i], getNpcConfigs(),scene.getGameContext());
			npcCars[i].setName("npc"+i);
			AssertUtil.check(npcCars[i]);
		}
		
	}
	
}
