/*
 * Keeps every car's waypoint component updated each frame: the player, each NPC, the civilians in
 * night mode and the police car if there is one. The constructor gathers these components and
 * restarts them, and reset and update then walk the same arrays. canUpdate allows updates only in
 * the START, PRESTART and FINISHING race states.
 */
package com.mz.racing.play;

import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.racing.play.Race.State;
import com.mz.racing.play.components.ComWayPoint;
import com.mz.racing.play.normalrace.NormalRace;

/**
 *路点系统，管理所有汽车的路点组件。
 *
 */
public class WayPointSystem extends RaceSystem {
	/**
	 * 正常赛车
	 */
	public WayPointSystem(NormalRace race) {
		super(race.getGameContext());
		
		Entity player = race.getNormalRaceData().playerCar;
		Entity[] npc = race.getNormalRaceData().npcCars;
		
		npcCount = npc.length;
		playerWayPoint = (ComWayPoint) player.getComponent(ComponentType.WAYPOINT);
		playerWayPoint.restart();
		
		//获取npc的所有车路点
		npcWayPoints = new ComWayPoint[npcCount];
		npcMoves = new MoveComponent[npcCount];
		for (int i = 0; i < npcCount; i++) {
			npcWayPoints[i] = (ComWayPoint) npc[i].getComponent(ComponentType.WAYPOINT);
			npcMoves[i] = (MoveComponent) npc[i].getComponent(ComponentType.MOVE);
			npcWayPoints[i].restart();
		}
		
		//获取所有平民车
		if(race.getNormalRaceData().env.nightMode){
			// Civilian waypoints are gathered only in night mode; otherwise civilianCount stays 0,
			// so the civilian loops in reset and update never touch the null array.
			Entity[] civilians = race.getNormalRaceData().getCivilians();
			civilianCount = civilians.length;
			civilianWayPoints = new ComWayPoint[civilianCount];
			for (int i = 0; i < civilianCount; i++) {
				civilianWayPoints[i] = (ComWayPoint) civilians[i].getComponent(ComponentType.WAYPOINT);
				civilianWayPoints[i].restart();
			}
		}
		
		//获取警车
		if(race.getNormalRaceData().policeCar != null){
			// policeWayPoint stays null when the race has no police car, which is why reset and
			// update check it.
			policeWayPoint = (ComWayPoint) race.getNormalRaceData().policeCar.getComponent(ComponentType.WAYPOINT);
			policeWayPoint.restart();
		}
	}
	
	@Override
	protected boolean canUpdate(State state) {
		return state == State.START ||
			   state == State.PRESTART ||
			   state == State.FINISHING;
	}

	//所有车的路点组件
	private ComWayPoint playerWayPoint;
	private ComWayPoint[] npcWayPoints;
	private MoveComponent[] npcMoves;
	private ComWayPoint[] civilianWayPoints;

	private ComWayPoint policeWayPoint;


	private int npcCount;
	private int civilianCount;

	@Override
	public void reset() {
		//重置所有车的路点组件
		playerWayPoint.reset();
		for (int i = 0; i < npcCount; i++) {
			npcWayPoints[i].reset();
		}
		
		for (int i = 0; i < civilianCount; i++) {
			civilianWayPoints[i].reset();
		}
		if(policeWayPoint!=null)
			policeWayPoint.reset();
	}
	
	@Override
	public void update(long elapsedMilliSecs) {
		//更新所有车的路点组件
		playerWayPoint.update(elapsedMilliSecs);
		
		// Each frame the player is updated first, then the NPCs, then the civilians, then the
		// police car.
		for (int i = 0; i < npcCount; i++) {
			npcWayPoints[i].update(elapsedMilliSecs);
		}
		
		for (int i = 0; i < civilianCount; i++) {
			civilianWayPoints[i].update(elapsedMilliSecs);
		}
		
		if(policeWayPoint!=null)
			policeWayPoint.update(elapsedMilliSecs);
	}
}
