package com.mz.racing.play.components;

public class SimpleWayPoint extends ComWayPoint {

	@Override
	public ComWayPoint copy() {
		// The points array is shared with the original. Indices, lap and speed are copied.
		ComWayPoint comp = new SimpleWayPoint();
		
		comp.points = points;
		comp.nextIndex = nextIndex;
		comp.currentIndex = currentIndex;
		comp.lapCount = lapCount;
		comp.speed = speed;
		
		return comp;
	}	
}
