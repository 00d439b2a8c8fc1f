package com.mz.racing.play.components;

public class SimpleWayPoint extends ComWayPoint {

	@Override
	public ComWayPoint copy() {
		// The points array is shared with the original. Indices, lap and lane offset are copied.
		ComWayPoint comp = new SimpleWayPoint();
		
		comp.points = points;
		comp.nextIndex = nextIndex;
		comp.currentIndex = currentIndex;
		comp.lapCount = lapCount;
		comp.laneOffset = laneOffset;
		
		return comp;
	}	
}
