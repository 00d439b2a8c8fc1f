/*
 * Drives a lap-gate 3D object from the player car's waypoint progress, computing on each tick a
 * visible flag that is passed to the object. The race objective is taken from the race task in the
 * constructor, or retried on later updates until one exists. A non-continuous objective makes the
 * object receive false on every tick, whatever the car's position.
 */
package com.mz.racing.play.behavior;

import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.resource.GameObjectDesc;
import com.mz.jpctl.resource.Res.GAMEOBJECT_TYPE;
import com.mz.racing.play.Race;
import com.mz.racing.play.SystemManager;
import com.mz.racing.play.components.ComWayPoint;
import com.mz.racing.play.normalrace.NormalRace;
import com.mz.racing.play.objective.RaceObjective;
import com.mz.racing.play.objective.RaceTask;
import com.threed.jpct.Object3D;

public class LapCounter extends Behavior {
	
	private int lapIndex;
	private Object3D object3d;
	private ComWayPoint wayPoint;
	private NormalRace race;
	private RaceObjective lapState;
	
	public LapCounter(Race race, GameObjectDesc context) {
		try {
			this.race = (NormalRace)race;
		}catch(Exception e){
			this.race = null;
		}
		if (this.race != null){
			//necessary data
			this.lapIndex = context.index;
			this.object3d = context.object3d;
			this.wayPoint  = (ComWayPoint)this.race.getNormalRaceData().playerCar.getComponent(ComponentType.WAYPOINT);
			this.object3d.b(false);
			RaceTask task = SystemManager.getInstance().getRaceTask();
			if (task != null)
				this.lapState = task.getCondition();
		}
	}
	
	@Override
	public GAMEOBJECT_TYPE getType(){
		return GAMEOBJECT_TYPE.LAP_COUNTER;
	}
	
	@Override
	public void update(long timeElapsedMillisecond) {
		boolean visible = false;
		float s;
		int lc;
		if (race != null){
			if (lapState == null) {
				RaceTask task = SystemManager.getInstance().getRaceTask();
				if (task != null)
					this.lapState = task.getCondition();
			}
			// the object3D is displayed only while the car is near the gate of the configured lap.
			if (lapState == null || lapState.isContinuous()){
				// s is the fraction of the lap covered; for example, next index 46 of 50 waypoints
				// gives 0.92.
				s = (float)wayPoint.getNextIndex()/wayPoint.getPointCount();
				// a lap index of 0 or less stands for the race's total lap count
				if (lapIndex<=0){
					lc = race.getNormalRaceData().playerIndex;
				}else{
					lc = lapIndex-1;
					// lapIndex 3 with playerIndex 0 gives lc = 2; if lapIndex - 1 equals
					// playerIndex, lc becomes -1.
					lc = lc == race.getNormalRaceData().playerIndex ? -1 : lc;
				}
				// && binds tighter than ||, so the flag is true in the last tenth of lap lc-1 or
				// the first tenth of lap lc: with lc = 2, it holds for lap count 1 and s > 0.9, or
				// for lap count 2 and s < 0.1.
				if (s> 0.9f && wayPoint.getLapCount() == lc-1 
						|| s < 0.1f && wayPoint.getLapCount() == lc){
					visible = true;
				}else{
					visible = false;
				}	
				if (this.object3d.g() != visible)
					this.object3d.b(visible);
			}else if (lapState != null){
				object3d.b(false);
			}
		}
	}

}
