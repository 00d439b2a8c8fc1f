/*
 * At construction, adds a BarCollisionListener to each bar object in the race data, and each
 * listener holds the player's collision component. update is empty, so all bar handling happens
 * inside those listeners.
 */
package com.mz.racing.play;

import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.racing.play.components.ComCollision;
import com.threed.jpct.Object3D;

/**
 * 人、护栏的碰撞系统
 *
 */
public class BarCollisionSystem extends RaceSystem {
	private RaceData raceData;

	public BarCollisionSystem(Race race) {
		super(race.getGameContext());
		raceData = race.getRaceData();
		
		ComCollision playerCollision = (ComCollision) raceData.playerCar.getComponent(ComponentType.COLLISION);
		registerBarListeners(playerCollision);
	}
	@Override
	public void update(long elapsedMilliSecs) {
		
	}
	
	//为护栏注册碰撞监听器，以便我们可以对人碰护栏事件做处理
	private void registerBarListeners(ComCollision playerCollision) {
		Object3D[] barBlocks = raceData.getBar();
		
		for (int i = 0; i < barBlocks.length; i++) {
			// Null slots in the bar array get no listener.
			if (barBlocks[i] == null) {
				continue;
			}
			
			barBlocks[i].addCollisionListener(new BarCollisionListener(playerCollision, barBlocks[i]));
		}
	}
}
