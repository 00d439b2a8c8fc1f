package com.mz.racing.play.components;

import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.racing.play.WayPoint;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.SimpleVector;

/**
 * Way point component that picks the best reachable lane ahead of the entity.
 * 
 */
public class RouteComponent extends ComWayPoint {
	/**
	 * Holds at most 4 lanes per way point. update indexes these arrays by lane count.
	 */
	protected float[] distances = new float[4];
	protected boolean[] reachable = new boolean[4];

	protected RouteComponent() {
	}
	
	@Override
	public void update(long t) {
		if (null == points)
			return;
		
		if (mGameEntity.isPlayer() && null == physics)
			physics = (ScoreComponent) mGameEntity.getComponent(ComponentType.SCORE);
		
		int attempts = 0;
		int closest = -1;
		int next = -1;
		boolean winner = false;
		SimpleVector gameDir = model.position(Util.tmpVectorB);

		// Up to 4 passes (the first pass plus 3 retries) while a reachable lane is found, so one
		// update can pass several points.
		do {
			WayPoint current = getCurrentPoint();
			
			int[] lanes = current.getLanes();

			//Reset lane distances
			for (int i = 0; i < lanes.length; i++) {
				distances[i] = 0.0f;
				reachable[i] = false;
			}
			
			// Get direction of points
			tempDirection.b(gameDir);
			tempDirection.n(current.getPosition());
			
			// Figure out which direction we're moving
			float look 	   = Math.abs(tempDirection.f(current.getNormal()));
			
			// Find the best lane
			next = closest = -1;
			for (int i = 0; i < lanes.length; i++){
				WayPoint lane = points[lanes[i]];
				
				tempDirection.b(gameDir);
				tempDirection.n(lane.getPosition());
				
				// Calculate distance to destination
				distances[i] = tempDirection.c() - lane.getHeight() / 2.0f;
				
				// Get direction
				float forward  = tempDirection.f(lane.getNormal());
				
				// A lane is reachable only when it lies ahead along its normal and its lap is not
				// above the entity's lap.
				if(forward >= 0){
					if (movement.getLap() >= lane.getLap()) {
						reachable[i] = true;
						next = i;
					}
					else
						reachable[i] = false;
				}
				
				float	backward = Math.abs(forward);
				
				// Weight is look / (|forward| + look). For example, look 3 and forward 1 give
				// 0.75.
				blendFactors[i] = look / (backward + look);
			}
			
			//Only update if we found an appropriate waypoint
			if(next != -1){
				// Find out which one is closest
				closest = 0;
				float best = distances[0];
				for (int i = 1; i < lanes.length; i++){
					//Are we closer and within reach
					if((!reachable[closest] && reachable[i]) || (distances[i] < best && reachable[i])) {
						best = distances[i];
						closest = i;
					}
				}
				
				currentIndex = lanes[closest];
				nextIndex = points[currentIndex].getLanes()[0];
				
				// A lap is counted when the last point is chosen and its first lane wraps to 0.
				if(currentIndex == points.length-1 && nextIndex == 0)
					lapCount++;
			}
			
			// Keep advancing while a reachable lane was found
			winner = next != -1 ? true : false;
		} while (winner && ++attempts <= 3);
		
		
		updateBlendedPoints();
	}

	@Override
	public ComWayPoint copy() {
		ComWayPoint comp = new RouteComponent();
		
		comp.points = points;
		comp.nextIndex = nextIndex;
		comp.currentIndex = currentIndex;
		comp.lapCount = lapCount;
		comp.laneOffset = laneOffset;
		
		return comp;
	}

	@Override
	public int getNextIndex() {
		return nextIndex;
	}

	@Override
	public WayPoint getNextPoint() {
		return points[nextIndex];
	}
	
	/**
	 * Does nothing here. update chooses the next point instead.
	 */
	@Override
	protected void skipPoint() {
		
	}
	
	
}
