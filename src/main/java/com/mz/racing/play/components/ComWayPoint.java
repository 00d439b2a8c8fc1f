package com.mz.racing.play.components;

import com.common.util.math.RandomUtil;
import com.mz.jpctl.debug.AssertUtil;
import com.mz.jpctl.debug.DebugLog;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.jpctl.math.VectorMath;
import com.mz.racing.play.CarSpecialSystem;
import com.mz.racing.play.WayPoint;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Matrix;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;

/**
 * The route is static and shared by all instances. setWayPoints must run before update, placeAt or
 * the lane lookups. The accessors that return null or 0 cover the unset case.
 */
public class ComWayPoint extends Component{
	protected static ForkInfo[] forks;
	protected static WayPoint[] points;
	
	private static int pointCount;
	private static int mainRouteLength;
	private static int branchRouteLength;
	/**
	 * Whether collisions with the road side slow the car down
	 */
	public static boolean collisionSlowdown = true;
	/**
	 * We are in the air?
	 */
	private boolean airborne;
	/**
	 * We are on the floor?
	 */
	private boolean grounded;
	/**
	 * We have spammed into a wall?
	 */
	private boolean collided;
	/**
	 * Last frame we were in the air?
	 */
	private boolean lastAirborne;
	/**
	 * Last frame we were on the floor?
	 */
	private boolean lastGrounded;
	/**
	 * Last frame we have spammed into a wall?
	 */
	private boolean lastCollided;
	
	private boolean offTrack;
	
	/**
	 * The next waypoint
	 */
	protected int nextIndex;
	
	/**
	 * The current waypoint
	 */
	protected int currentIndex;
	
	/**
	 * Number of completed laps
	 */
	protected int lapCount;
	
	/**
	 * The model component
	 */
	protected ModelComponent model;
	
	/**
	 * The movement component
	 */
	protected MoveComponent movement;
	
	protected ScoreComponent physics;
	
		
	/**
	 * Sideways offset from the waypoint line, scaled by each waypoint's height
	 */
	protected float laneOffset;
	
	/**
	 * Factors of blending
	 */
	protected float[] blendFactors = new float[4];
	
	/**
	 * In manual mode?
	 */
	protected boolean manualControl = false;
	
	/**
	 * Just some temporary vectors.  Avoid unnecessary instantiations.
	 */
	protected SimpleVector toTarget = new SimpleVector();
	protected SimpleVector tempDirection = new SimpleVector();
	protected SimpleVector offset = new SimpleVector();
	protected final SimpleVector gravity = new SimpleVector(0, -1f, 0);
	/**
	 * Tangent at the actual point
	 */
	private SimpleVector[] tangents = new SimpleVector[4];
	/**
	 * Normal at the actual point
	 */
	private SimpleVector[] normals = new SimpleVector[4];
	/**
	 * Rotation matrix to orient along the curve
	 */
	private Matrix[] rotations = new Matrix[4];
	/**
	 * Side vector
	 */
	private SimpleVector[] sideVectors = new SimpleVector[4];
	/**
	 * Anchor point for collision tests
	 */
	private SimpleVector[] anchors = new SimpleVector[4];
	
	private SimpleVector[] contactPoints = new SimpleVector[4];
	
	/**
	 * Width of the road
	 */
	private float[] widths = new float[4];
	
	/**
	 * Distances to both sides of the road
	 */
	private float leftDistance = 0.0F;
	private float rightDistance = 0.0F;
	
	//--------------------------------------------------------------------------
	// Util
	
	public static int getWayPointIndexAt(int currentIndex, DistanceType distanceType) {
		int index = -1;
		switch(distanceType){
		case BACKWARD_NEAR:
			if(points[currentIndex].isCheckpoint()){
				int forkIndex = findForkIndex(currentIndex);
				// In the first two slots of branch 1, stepping back 2 would land at the end of
				// branch 0, so the fork source is returned instead.
				index = (forks[forkIndex].laneOf(currentIndex) == 1) && (currentIndex < forks[forkIndex].sourceIndex + forks[forkIndex].branchLengths[0] + 2 + 1) ? forks[forkIndex].sourceIndex : currentIndex - 2;
			}else{
				index = (currentIndex - 2 + pointCount) % pointCount;
			}
			break;
		case AHEAD_NEAR:
			if(points[currentIndex].isCheckpoint()){
				int forkIndex = findForkIndex(currentIndex);
				// On branch 0 with its end within 15 points, branchLengths[1] is added to hop over
				// the branch-1 slots that sit between branch 0 and the merge. Example: source 20,
				// branch lengths 8 and 6, current 25: 28 <= 40, so the result is 25 + 10 + 6 = 41.
				index = (forks[forkIndex].laneOf(currentIndex) == 0) && (forks[forkIndex].sourceIndex + forks[forkIndex].branchLengths[0] <= currentIndex + 15) ? (forks[forkIndex].branchLengths[1] + (currentIndex + 10) + pointCount) % pointCount : (currentIndex + 10 + pointCount) % pointCount;
			}else{
				index = (currentIndex + 10 + pointCount) % pointCount;
			}
			break;
		case AHEAD_FAR_OUT_OF_SIGHT:
			if(points[currentIndex].isCheckpoint()){
				int forkIndex = findForkIndex(currentIndex);
				index = (forks[forkIndex].laneOf(currentIndex) == 0) && (forks[forkIndex].sourceIndex + forks[forkIndex].branchLengths[0] <= currentIndex + 15) ? (forks[forkIndex].branchLengths[1] + (currentIndex + 15) + pointCount) % pointCount : (currentIndex + 15 + pointCount) % pointCount;
			}else{
				index = (currentIndex + 15 + pointCount) % pointCount;
			}
			break;
		// AHEAD_MEDIUM has no case and ends here.
		default:
			throw new RuntimeException("Sam Lee - Wrong waypoint searhing in finding current pos' to backward");
		}
		return index;
	}
	
	/**
	 * Unknown types fall back to SimpleWayPoint, the same as type 0.
	 */
	public static ComWayPoint createByType(int type) {
		ComWayPoint comWayPoint = null;
		switch(type){
		case 0:
			comWayPoint = new SimpleWayPoint();
			break;
		case 1:
			comWayPoint = new RouteComponent();
			break;
		default:
			comWayPoint = new SimpleWayPoint();
			break;
		}
		return comWayPoint;
	}
	
	/**
	 * Creates a new way point component
	 */
	protected ComWayPoint() {
		/**
		 * Initializer
		 */
		for (int i = 0; i < 4; i++){
			tangents[i] = new SimpleVector();
			normals[i] = new SimpleVector();
			rotations[i] = new Matrix();
			sideVectors[i] = new SimpleVector();
			anchors[i] = new SimpleVector();
			contactPoints[i] = new SimpleVector();
			widths[i] = 0f;
		}
	}
	
	/**
	 * Replaces the shared route for every instance. A null array fails the assertion.
	 */
	public static void setWayPoints(WayPoint[] waypoints){
		AssertUtil.assertNotNull(waypoints);
		buildRoute(waypoints);
	}
	
	/**
	 * Without wrapping, this is true when from == to or when to is 1 to range-1 points behind
	 * from. A to just ahead across the wrap gives false. Behind across the wrap, it passes when the
	 * wrapped distance is below range. With 100 points and range 10, from 3 and to 94 give true,
	 * while to 93 gives false.
	 */
	public static boolean isWithinRange(int from, int to, int range) {
		boolean result = true;
		if(from == to){
			
		}else if((to < range) && (from + range > pointCount)){
			result = false;
		}else if((from < range) && (to + range > pointCount)){
			if(from + pointCount - to >= range){
				result = false;
			}
		}else if((from - to >= range) || (from - to <= 0)){
			result = false;
		}
		return result;
	}
	
	/**
	 * Flattens the linked waypoints into walking order from input index 0: a fork source, all of
	 * branch 0, all of branch 1, then the merge point once. Branch 0 thus fills slots
	 * sourceIndex+1 to sourceIndex+branchLengths[0] and branch 1 the next branchLengths[1] slots.
	 * sourceIndex is recorded as an input index, so these ranges hold only when the input is
	 * already in this order.
	 */
	public static void buildRoute(WayPoint[] points) {
		pointCount = points.length;
		
		int[] incomingCounters = countIncomingLinks(points);
		
		ArrayList<ForkInfo> forkList = new ArrayList<ForkInfo>();
		
		int runningIndex = 0;
		
		ForkInfo fork = new ForkInfo();
		
		ComWayPoint.points = new WayPoint[pointCount];
		
		int pointIndex = 0;
		
		int nextIndex = 0;
		
		int forkIndex = 0;
		
		boolean onFork = false;
		
		do{
			WayPoint currentPoint = points[pointIndex];
			int[] lanes = currentPoint.getLanes();
			boolean incrementMainRoute = false;
			if(onFork){
				// A point with two incoming links is a merge. The first visit ends branch 0 and
				// jumps back to the source's second lane without storing the merge. The second
				// visit ends branch 1, and the merge is then stored as an ordinary point.
				if(incomingCounters[pointIndex] > 1){
					AssertUtil.assertTrue(incomingCounters[pointIndex] == 2);
					fork.branchLengths[forkIndex] = runningIndex;
					if(forkIndex == 1){
						fork.totalLength = fork.branchLengths[0] + fork.branchLengths[1];
						onFork = false;
					}else if(forkIndex == 0){
						runningIndex = 0;
						forkIndex = 1;
						incrementMainRoute = true;
					}else{
						throw new RuntimeException("Sam Lee - Error in waypoint setting, find more than 2 forks!");
					}
				}else{
					runningIndex++;
				}
			}
			// Only two-way forks are accepted, and they may not nest. The fork source itself is
			// stored without the checkpoint flag.
			if(lanes.length > 1){
				AssertUtil.assertTrue(lanes.length == 2);
				AssertUtil.assertTrue(!onFork);
				fork = new ForkInfo();
				fork.sourceIndex = pointIndex;
				fork.branchLengths = new int[2];
				forkList.add(fork);
				onFork = true;
				runningIndex = 0;
				forkIndex = 0;
			}
			if(incrementMainRoute){
				/**
				 * Continue with the second branch of the fork
				 */
				int[] forkLanes = points[fork.sourceIndex].getLanes();
				AssertUtil.assertTrue(forkLanes.length == 2);
				pointIndex = forkLanes[1];
			}else{
				// The checkpoint flag marks exactly the points inside a fork branch. Callers check
				// it before findForkIndex, which throws for indices outside every fork.
				currentPoint.setCheckpoint(onFork && (lanes.length == 1));
				ComWayPoint.points[nextIndex] = currentPoint;
				nextIndex++;
				pointIndex = lanes[0];
			}
			
		}while(nextIndex != pointCount);
		forks = new ForkInfo[forkList.size()];
		forkList.toArray(forks);
		
		mainRouteLength = pointCount;
		branchRouteLength = pointCount;
		// Example: 100 points and one fork with branches 10 and 14 give mainRouteLength 86 (a lap
		// via the shorter branch) and branchRouteLength 90 (via the longer one).
		for (int i = 0; i < forks.length; i++) {
			if(forks[i].branchLengths[0] < forks[i].branchLengths[1]){
				mainRouteLength -= forks[i].branchLengths[1];
				branchRouteLength -= forks[i].branchLengths[0];				
			}else{
				mainRouteLength -= forks[i].branchLengths[0];
				branchRouteLength -= forks[i].branchLengths[1];
			}
		}
	}
	
	/**
	 * True only for two checkpoint points on the same lane of the same fork. Any point off a fork
	 * gives false.
	 */
	public static boolean isSameLane(int prev, int index) {
		boolean result = false;
		if(isPointReady(prev) && isPointReady(index)){
			int firstForkIndex = findForkIndex(prev);
			int secondForkIndex = findForkIndex(index);
			if(firstForkIndex == secondForkIndex && forks[firstForkIndex].laneOf(prev) == forks[secondForkIndex].laneOf(index)){
				result = true;
			}
		}
		return result;
	}
	
	private static int[] countIncomingLinks(WayPoint[] points) {
		int[] incomingCounters = new int[points.length];
		// Point 0 is seeded with one incoming link, and the last point's links are not counted. A
		// last point linking back to 0 therefore doesn't make the start look like a merge.
		incomingCounters[0] = 1;
		for (int i = 0; i < points.length - 1; i++) {
			WayPoint currentPoint = points[i];
			int[] lanes = currentPoint.getLanes();
			AssertUtil.assertNotNull(lanes);
			for (int j = 0; j < lanes.length; j++) {
				incomingCounters[lanes[j]]++;
			}
		}
		return incomingCounters;
	}
	
	public static boolean isPointReady(int index) {
		return ComWayPoint.points[index].isCheckpoint();
	}
	
	/**
	 * Matches indices after the source through the end of both branches. The merge point, stored
	 * right after them, is not included. Throws when no fork covers the index.
	 */
	private static int findForkIndex(int index) {
		int forkIndex = 0;
		for (int i = 0; i < forks.length; i++) {
			if(index > forks[i].sourceIndex && index <= forks[i].sourceIndex + forks[i].totalLength){
				forkIndex = i;
				return forkIndex;
			}
		}
		throw new RuntimeException("Sam Lee - Wrong waypoint forks searching");
	}
	
	
	


	//--------------------------------------------------------------------------	
	//--------------------------------------------------------------------------
	//
	// MUTATORS
	//
	//--------------------------------------------------------------------------
	
	/**
	 * Returns the current way point index
	 */
	public int getCurrentIndex() {
		return currentIndex;
	}
	
	/**
	 * Sets the sideways offset from the waypoint line
	 */
	public void setLaneOffset(float laneOffset) {
		this.laneOffset = laneOffset;
	}
	
	/**
	 * Sets this object to the given way point
	 */
	public void placeAt(final int lapCount, final int at) {
		WayPoint wp = points[at];
		SimpleVector direction = Util.tmpVectorJ;
		SimpleVector up = Util.tmpVectorK;
		wp.getMatrix().d(direction);
		wp.getMatrix().c(up);
		
		model.clearTranslation();
		model.clearRotation();
		
		currentIndex = at;
		
		int[] lanes = points[currentIndex].getLanes();
		if(lanes != null && lanes.length > 0){
			nextIndex = lanes[0];
		}else{
			// Without lanes, nextIndex steps on from its previous value, not from at.
			nextIndex++;
		}
		model.setOrientation(direction, up);
		model.translate(wp.getMatrix().a(Util.tmpVectorB));
	}
	
	//--------------------------------------------------------------------------	
	// API impl.
	
	/**
	 * Updates the logical state of this object
	 * 
	 * @param gameTime
	 *            The current game time
	 */
	public void update(final long gameTime) {
		/**
		 * Current position of the actor
		 */
		SimpleVector pos = model.getObject3d().h(Util.tmpVectorB);
		
		/**
		 * Calculate a new direction vector
		 */
		WayPoint currentWp;
		float distSquared;
		while (true) {
			
			// Every waypoint whose aim point lies within 100 units (distSquared below 10000) is
			// skipped in the same frame. The loop exits only once the next point is at least that
			// far.
			currentWp = getNextPoint();
			
			/**
			 * Find out the vector between the current actor position and the
			 * actual waypoint
			 */
			toTarget.b(currentWp.getPosition());
			
			/**
			 * Use the waypoint direction vector, multiply it by the lane
			 * offset and add the resulting vector to the actual vector.
			 */
			currentWp.getMatrix().b(tempDirection);
			tempDirection.c(getLaneOffset() * currentWp.getHeight());
			toTarget.m(tempDirection);
			
			/**
			 * The position is now subtracted from the resulting vector.
			 */
			toTarget.n(pos);
			
			/**
			 * How far away from the waypoint?
			 */
			distSquared = toTarget.x * toTarget.x + toTarget.y * toTarget.y + toTarget.z * toTarget.z;
			
			if (distSquared < 10000.0F) {
				skipPoint();
			} else {
				break;
			}
		}
		float distFromWayPoint = (float) Math.sqrt(distSquared);
		
		/**
		 * Did we pass the waypoint?
		 */
		if (toTarget.f(currentWp.getDirection()) < 0){
			skipPoint();
		}
		
		
		// Blend toward the next point. It is 1 within 100 units and falls linearly to 0 at 100 +
		// distances[0]. Example: distance 150 and distances[0] 200 give 1 - 0.25 = 0.75. Only
		// entry 0 is written here; the others start at 0.
		blendFactors[0] = 1.0f - RandomUtil.clamp((distFromWayPoint - 100) / getCurrentPoint().getDistances()[0], 0, 1);
		updateBlendedPoints();
		
		/**
		 * Save the current settings for upcoming events
		 */
		lastAirborne = airborne;
		lastGrounded = grounded;
		lastCollided = collided;
	}
	
	/**
	 * Resolves the collisions with the current road/terrain
	 */
	public void resolveCollisions(final long gameTime, final SimpleVector orientation,
			SimpleVector location, final SimpleVector dislocation) {
		resolveCollisions(gameTime, orientation, location, dislocation, 0);
	}

	/**
	 * Resolves the collisions
	 */
	public void resolveCollisions(final long gameTime, final SimpleVector orientation,
			SimpleVector location, final SimpleVector dislocation, int limit) {
		/**
		 * Don't try to resolve any collision as long as no way points are set.
		 */
		if (points != null) {
			/**
			 * Check for collisions
			 */
			int[] lanes = points[currentIndex].getLanes();
			int max;
			// A limit of 0 or below tests every lane of the current point. The per-lane arrays
			// have four slots, so a point may have at most four lanes.
			if (limit <= 0){
				max = lanes.length;
			}
			else{
				max = Math.min(limit, lanes.length);
			}
			int closestIndex = -1;
			// Lanes are tried in order, and the first one without a side collision wins. If all
			// collide, the lane whose contact point lies closest to the model is used.
			sideLoop:
				for (int i = 0; i < max; i++){
					/**
					 * By default we are not on the floor
					 */
					grounded = false;
					
					/**
					 * No collision happened yet
					 */
					collided = false;
					
					/**
					 * Get the current width. 
					 */
					float width = widths[i] / 2f;
					
					/**
					 * First determine the anchor point of this side
					 */
					toTarget.b(anchors[i]);
					//this will be modified later
					tempDirection.b(anchors[i]);
					
					/**
					 * To create a vector for the side vector, multiply the 
					 * side vector by the current width and add it to anchor.
					 */		
					offset.b(sideVectors[i]);
					offset.c(width);
					toTarget.n(offset);
					tempDirection.m(offset);
					
					/**
					 * Calculate the correct position in world scale of the 
					 * current contact point
					 */
					SimpleVector newPos = model.position(Util.tmpVectorB);
					contactPoints[i].b(newPos);
					contactPoints[i].m(location);
					
					/**
					 * We are out of the track
					 */
					SimpleVector distanceVector = Util.tmpVectorC;
					distanceVector.b(anchors[i]);
					distanceVector.n(contactPoints[i]);
					offTrack = false;
					float distance = distanceVector.f(normals[i]);
					// A distance along the normal below -100 counts as off track. Off track
					// suppresses the collision slowdown, and the same threshold slows the
					// rotation.
					if (distance < -100) {
						offTrack = true;
					}
					
					/**
					 * Collision from inside
					 */
					toTarget.n(contactPoints[i]);
					float distanceToSide = toTarget.f(sideVectors[i]);
					
					if (distanceToSide > 0) {
						collided = true;
						toTarget.b(sideVectors[i]);
						toTarget.c(distanceToSide);
						
						contactPoints[i].m(toTarget);
					}
					
					/**
					 * Collision from outside
					 */
					toTarget.b(contactPoints[i]);
					toTarget.n(tempDirection);
					distanceToSide = toTarget.f(sideVectors[i]);
					
					if (distanceToSide > 0) {
						collided = true;
						toTarget.b(sideVectors[i]);
						toTarget.c(distanceToSide);
						
						contactPoints[i].n(toTarget);
					}		
					
					/**
					 * Slowdown from collision
					 */
					if (collisionSlowdown && collided && !offTrack && !isRestrictedZone() && !isRestrictedSide() && !CarSpecialSystem.getInstance().checkEffect("collision_not_speeddown")){
						// The bonus needs the movement's collision interval to allow it and an
						// active entity, and it is skipped while physics is null.
						if (movement.checkCollisionInterval(gameTime) && mGameEntity.isActive()){
							if (physics != null){
								physics.addBonus();
							}
						}
					}
					
					/**
					 * Check if we are on world collision mesh or in the air
					 * Manual control disables all the world collision checking
					 */
					boolean inAir = manualControl | (distance > -1);
					float groundDistance;
					
					if (!inAir) {
						if (getCurrentPoint().isOpen()) {
							dislocation.b(-normals[i].x, -normals[i].y, -normals[i].z);
						} else {
							dislocation.b(gravity);
						}
						dislocation.c(movement.velocity * gameTime * 0.001f
								+ 0.5f * movement.acceleration * gameTime * 0.001f * gameTime * 0.001f);
						
						//ToDo what to acceleration is negative?
						movement.velocity = movement.velocity + movement.acceleration * gameTime * 0.001f;
						
						/**
						 * We are in the air
						 */
						this.airborne = true;
						
						/**
						 * Check if we would be on the floor after the displacement
						 */
						distanceVector.b(anchors[i]);
						distanceVector.m(dislocation);
						distanceVector.n(contactPoints[i]);
						groundDistance = distanceVector.f(normals[i]);
						// A predicted distance above -1 after the displacement switches to the
						// floor projection in the same frame.
						if (groundDistance > -1) {
							inAir = true;
						}
					} else{
						groundDistance = distance;
					}
					// asin only spans -π/2 to π/2. When the normal points downward, the angle is
					// mirrored to π - a or -π - a to cover the full turn.
					float direction = (float) (Math.asin(tangents[i].y));
					
					/**
					 * Calculate correct orientation here.
					 */
					if ((direction > 0) && (normals[i].y < 0)){
						direction = (float) (Math.PI - direction);
					} else if ((direction < 0) && (normals[i].y < 0)){
						direction = (float) (-Math.PI - direction);
					}
					
					float angleDelta = direction - orientation.x;
					// The step grows with gameTime and is cut to a fifth in a restricted zone,
					// above velocity 5 or far off the road. It is then capped at angleDelta so it
					// never overshoots.
					float rotate = (orientation.x < direction ? 1 : -1) * 0.5235988F * gameTime * 0.005F;
					/**
					 * Rotate slower when not on road
					 */
					if (isRestrictedZone() || (movement.velocity > 5) || (distance < -100)) {
						rotate *= 0.2f;
					}
					if (Math.abs(rotate) > Math.abs(angleDelta)){
						rotate = angleDelta;
					}
					orientation.x += rotate;
					
					/**
					 * If we have been on the floor this frame
					 */
					if (inAir) {
						this.grounded = true;
						
						/**
						 * Project the object to the floor in order to have a 
						 * correct rendering
						 */
						distanceVector.b(normals[i]);
						distanceVector.c(groundDistance);
						contactPoints[i].m(distanceVector);
						
						/**
						 * Reset the movement
						 */
						movement.velocity = 0;
						this.airborne = false;
					}
					
					/**
					 * Tell the model object that we are in the air
					 */
					model.isInAir = airborne;
					
					/**
					 * Make the contact point relative to the model position again
					 */
					contactPoints[i].n(newPos);
					
					// grounded and collided are reset at the top of each lane, so after the loop
					// they describe the last lane tried.
					if (!collided) {
						closestIndex = i;
						break sideLoop;
					}
				}
			// Also reached when max is 0, in which case contactPoints[0] from an earlier call is
			// used.
			if (closestIndex < 0) {
				float minDistance = VectorMath.magnitude(contactPoints[0]);
				closestIndex = 0;
				for (int i = 1; i < max; i++) {
					float distance = VectorMath.magnitude(contactPoints[i]);
					if (distance < minDistance) {
						minDistance = distance;
						closestIndex = i;
					}
				}
			}
			location.b(contactPoints[closestIndex]);
		} else {
			dislocation.b(SimpleVector.a);
		}
	}
	
	//--------------------------------------------------------------------------	
	//--------------------------------------------------------------------------
	//
	// ACCESSORS
	//
	//--------------------------------------------------------------------------
	
	/**
	 * Toggles the manual control mode
	 */
	public void setManualControl(final boolean manualControl) {
		this.manualControl = manualControl;
	}
	
	/**
	 * Returns the current waypoint
	 */
	public WayPoint getCurrentPoint() {
		return points == null ? null : points[getCurrentIndex()];
	}
	
	/**
	 * Returns a specific way point
	 */
	public WayPoint getPoint(int index) {
		return points == null ? null : points[index];
	}
	
	/**
	 * Returns the way point count
	 */
	public int size(){
		return points.length;
	}
	
	/**
	 * Moves this object forward by the given number of way points
	 */
	protected void advance(int count){
		for (int i = 0; i < count; i++){
			currentIndex = nextIndex;
			int[] lanes = points[nextIndex].getLanes();
			if(lanes != null && lanes.length > 0){
				nextIndex = lanes[0];
			}else{
				nextIndex++;
			}
			// A lap is counted when a step pushes nextIndex to points.length or beyond, before it
			// is wrapped.
			if(nextIndex >= points.length){
				lapCount++;
			}
			nextIndex = nextIndex % points.length;
			currentIndex = currentIndex % points.length;
		}
	}
	
	@Override
	public Object clone() {
		return copy();
	}
	
	public ComWayPoint copy() {
		// Only progress and lane offset are copied. The copy has no model or movement until it is
		// added to an entity, and its geometry arrays start fresh.
		ComWayPoint point = new ComWayPoint();
		point.nextIndex = this.nextIndex;
		point.currentIndex = this.currentIndex;
		point.lapCount = this.lapCount;
		point.laneOffset = this.laneOffset;
		
		return point;
	}
	
	//--------------------------------------------------------------------------	
	// API impl.
	
	/**
	 * Returns the next waypoint index
	 */
	public int getNextIndex(){
		return nextIndex;
	}
	
	/**
	 * Returns the next way point
	 */
	public WayPoint getNextPoint(){
		return points == null ? null : points[nextIndex];
	}
	
	/**
	 * Returns the completed lap count
	 */
	public int getLapCount(){
		return lapCount;
	}
	
	@Override
	public ComponentType getType() {
		return ComponentType.WAYPOINT;
	}
	
	public int getPointCount(){
		return points == null ? 0 : points.length;
	}	
	
	
	public WayPoint[] getPoints(){
		return points;
	}
	
	public void restart(){
		reset();
	}

	public float getLaneOffset() {
		return laneOffset;
	}
	
	/**
	 * Returns the current tangent
	 */
	public SimpleVector getTangent(){
		return tangents[0];
	}
	
	/**
	 * Returns the current normal
	 */
	public SimpleVector getNormal(){
		return normals[0];
	}
	
	/**
	 * Returns the current side vector
	 */
	public SimpleVector getSideVector(){
		return sideVectors[0];
	}
	
	/**
	 * Returns the current anchor for collision detection
	 */
	public SimpleVector getAnchor(){
		return anchors[0];
	}
	
	@Override
	protected void onAddedToGameEntity(Entity gameEntity) {
		super.onAddedToGameEntity(gameEntity);
		
		//get the model component
		model =
			(ModelComponent)getComponent(ComponentType.MODEL3D);
		
		//get the movement component
		movement = (MoveComponent) getComponent(ComponentType.MOVE);
	}
	
	/**
	 * Returns whether we are in the air or not
	 */
	public boolean isAirborne(){
		return airborne;
	}
	
	/**
	 * Returns whether we are on the floor or not
	 */
	public boolean isGrounded(){
		return grounded;
	}
	
	/**
	 * Did we collided in the last update cycle?
	 */
	public boolean hasCollided(){
		return collided;
	}
	
	/**
	 * Was the side already touched in the cycle before? Then the touch goes on as a slide.
	 */
	public boolean isSliding(){
		return lastCollided;
	}
	
	@Override
	public void reset() {
		nextIndex = 0;
		if(points != null){
			// With current at the last point and next at 0, the first advance lands on point 0.
			currentIndex = points.length - 1;
		}else{
			currentIndex = 0;
		}
		lapCount = 0;
		laneOffset = 0f;
	}

	/**
	 * Are we on the road?
	 */
	public boolean isRestrictedZone() {
		boolean result = false;
		if (points != null) {
			/**
			 * Emergency case: If an index is out of bounds then try to reset it
			 */
			if (currentIndex >= points.length) {
				currentIndex = points.length - 1;
				DebugLog.log("Error", "Hey, last index out of bounds!  Reset to default");
			}
			
			if (nextIndex >= points.length) {
				nextIndex = 0;
				DebugLog.log("Error", "Hey, next index out of bounds!  Reset to default");
			}
			
			// Check flag
			if (points[currentIndex].isBlocked()) {
				if (points[nextIndex].isBlocked()){
					return true;
				}
			}
		}
		return result;
	}
	
	/**
	 * Are we on a side driving point?
	 */
	public boolean isRestrictedSide() {
		return (points != null) && points[currentIndex].isReverse() && points[nextIndex].isReverse();
	}
	
	/**
	 * Calculates the distance to the side of the road
	 */
	public void updateSideDistances(){
		/**
		 * Check for collisions
		 */
		int[] lanes = points[currentIndex].getLanes();
		boolean wasGrounded = grounded;
		boolean wasCollided = collided;
		// Only the last lane's distances survive the loop.
		for (int i = 0; i < lanes.length; i++){
			/**
			 * By default we are not on the floor
			 */
			grounded = false;
			
			/**
			 * No collision happened yet
			 */
			collided = false;
			
			/**
			 * Get the current width. 
			 */
			float width = widths[i] / 2f;

			
			/**
			 * First determine the anchor point of this side
			 */
			toTarget.b(anchors[i]);
			//this will be modified later
			tempDirection.b(anchors[i]);
			
			/**
			 * To create a vector for the side vector, multiply the 
			 * side vector by the current width and add it to anchor.
			 */		
			offset.b(sideVectors[i]);
			offset.c(width);
			toTarget.n(offset);
			tempDirection.m(offset);
			
			/**
			 * Calculate the correct position in world scale of the 
			 * current contact point
			 */
			SimpleVector newPos = model.position(Util.tmpVectorC);
			// The contact point is moved by this radius along the normal before measuring.
			float radius = model.getObject3d().x().a(3, 1);
			offset.b(normals[i]);
			offset.c(radius);
			newPos.n(offset);
			contactPoints[i].b(newPos);
			
			
			/**
			 * Collision from inside
			 */
			toTarget.n(contactPoints[i]);
			leftDistance = toTarget.f(sideVectors[i]);
			
			/**
			 * Collision from outside
			 */
			toTarget.b(contactPoints[i]);
			toTarget.n(tempDirection);
			rightDistance = toTarget.f(sideVectors[i]);
			
		}
		grounded = wasGrounded;
		collided = wasCollided;
	}
	
	public boolean isOffTrack(){
		return offTrack;
	}
	
	/**
	 * How well is the balance of driving at the side?
	 */
	public float getSideBalance(){
		// updateSideDistances leaves grounded and collided as they were before the call.
		updateSideDistances();
		// Equal distances return 0, which also covers both being 0. Example: left 3 and right 1
		// give 3/4 - 0.5 = 0.25.
		return (leftDistance == rightDistance) ? 0 : (leftDistance / (leftDistance + rightDistance)) - 0.5f;
	}
	
	protected void updateBlendedPoints() {
		WayPoint thisWp = getCurrentPoint();
		
		int[] lanes = thisWp.getLanes();
		for(int i = 0; i < lanes.length; i++){
			WayPoint nextWP = points[lanes[i]];
			/**
			 * Create a new flight vector
			 */
			SimpleVector dir = nextWP.direction;
			tangents[i].x = dir.x;
			tangents[i].y = dir.y;
			tangents[i].z = dir.z;
			
			tangents[i].x *= blendFactors[i];
			tangents[i].y *= blendFactors[i];
			tangents[i].z *= blendFactors[i];
			
			/**
			 * Add this to calculated vector
			 */
			SimpleVector direction = thisWp.direction;
			toTarget.x = direction.x;
			toTarget.y = direction.y;
			toTarget.z = direction.z;
			
			toTarget.x *= 1.0F - blendFactors[i];
			toTarget.y *= 1.0F - blendFactors[i];
			toTarget.z *= 1.0F - blendFactors[i];
			
			tangents[i].x += toTarget.x;
			tangents[i].y += toTarget.y;
			tangents[i].z += toTarget.z;
			
			//then normalize it
			float length = (float)Math.sqrt(tangents[i].x * tangents[i].x + tangents[i].y * tangents[i].y + tangents[i].z * tangents[i].z);
			// Opposite directions blended at 0.5 give length 0. The tangent is then left at zero
			// instead of dividing.
			if (length != 0.0F)
			{
				length = 1.0F / length;
				tangents[i].x *= length;
				tangents[i].y *= length;
				tangents[i].z *= length;
			} else
			{
				tangents[i].x = 0.0F;
				tangents[i].y = 0.0F;
				tangents[i].z = 0.0F;
			}
			
			/**
			 * The starting point (anchor) of this side
			 */
			SimpleVector position = nextWP.position;	
			anchors[i].x = position.x;
			anchors[i].y = position.y;
			anchors[i].z = position.z;
			
			anchors[i].x -= thisWp.position.x;
			anchors[i].y -= thisWp.position.y;
			anchors[i].z -= thisWp.position.z;
			
			anchors[i].x *= blendFactors[i];
			anchors[i].y *= blendFactors[i];
			anchors[i].z *= blendFactors[i];
			
			anchors[i].x += thisWp.position.x;
			anchors[i].y += thisWp.position.y;
			anchors[i].z += thisWp.position.z;
			
			/**
			 * localRotations
			 */
			if (blendFactors[i] > 1.0F)
			{
				blendFactors[i] = 1.0F;
			} else
			if (blendFactors[i] < 0.0F)
			{
				blendFactors[i] = 0.0F;
			}
			float rest = 1.0F - blendFactors[i];
			for (int j = 0; j < 4; j++)
			{
				rotations[i].mat[j][0] = (thisWp.matrix.mat[j][0] * rest + nextWP.matrix.mat[j][0] * blendFactors[i]);
				rotations[i].mat[j][1] = (thisWp.matrix.mat[j][1] * rest + nextWP.matrix.mat[j][1] * blendFactors[i]);
				rotations[i].mat[j][2] = (thisWp.matrix.mat[j][2] * rest + nextWP.matrix.mat[j][2] * blendFactors[i]);
				rotations[i].mat[j][3] = (thisWp.matrix.mat[j][3] * rest + nextWP.matrix.mat[j][3] * blendFactors[i]);				
			}
			
			// Orthonormalize the columns
			for (int j = 0; j < 3; j++)
			{
				for (int k = 0; k < j; k++)
				{
					float colX = rotations[i].mat0[j];
					float colY = rotations[i].mat1[j];
					float colZ = rotations[i].mat2[j];
					float dot = 0.0F;
					dot = (colX * rotations[i].mat0[k] + colY * rotations[i].mat1[k] + colZ * rotations[i].mat2[k]);
					rotations[i].mat0[k] -= dot * colX;
					rotations[i].mat1[k] -= dot * colY;
					rotations[i].mat2[k] -= dot * colZ;
				}
				float normX = rotations[i].mat0[j];
				float normY = rotations[i].mat1[j];
				float normZ = rotations[i].mat2[j];
				float invLength = 1.0F / (float)Math.sqrt(normX * normX + normY * normY + normZ * normZ);
				rotations[i].mat0[j] *= invLength;
				rotations[i].mat1[j] *= invLength;
				rotations[i].mat2[j] *= invLength;
			}
			
			float blendRest = 1.0F - blendFactors[i];
			for (int j = 0; j < 4; j++)
			{
				rotations[i].mat[j][0] = (thisWp.matrix.mat[j][0] * blendRest + nextWP.matrix.mat[j][0] * blendFactors[i]);
				rotations[i].mat[j][1] = (thisWp.matrix.mat[j][1] * blendRest + nextWP.matrix.mat[j][1] * blendFactors[i]);
				rotations[i].mat[j][2] = (thisWp.matrix.mat[j][2] * blendRest + nextWP.matrix.mat[j][2] * blendFactors[i]);
				rotations[i].mat[j][3] = (thisWp.matrix.mat[j][3] * blendRest + nextWP.matrix.mat[j][3] * blendFactors[i]);
			}
			
			// Normalize the rows
			for (int j = 0; j < 3; j++)
			{
				float rowX = rotations[i].mat[j][0];
				float rowY = rotations[i].mat[j][1];
				float rowZ = rotations[i].mat[j][2];
				float rowInvLength = 1.0F / (float)Math.sqrt(rowX * rowX + rowY * rowY + rowZ * rowZ);
				rotations[i].mat[j][0] = rowX * rowInvLength;
				rotations[i].mat[j][1] = rowY * rowInvLength;
				rotations[i].mat[j][2] = rowZ * rowInvLength;
				// Rows end up unit length and the translation entries are zeroed before the normal
				// is read.
				rotations[i].mat[j][3] = 0.0F;
			}
			
			/**
			 * Calculate the up vector and the side vector
			 */
			rotations[i].c(normals[i]);
			tangents[i].a(normals[i],sideVectors[i]);
			sideVectors[i].d(sideVectors[i]);
			

			// Width blends the two points' heights by the same factor.
			widths[i] = nextWP.height;
			widths[i] -= thisWp.height;
			widths[i] *= blendFactors[i];
			widths[i] += thisWp.height;
		}
	}

	/**
	 * Skip one way point
	 */
	protected void skipPoint(){
		advance(1);
	}
	
	/**
	 * Returns the side of the road we are on.
	 */
	public RoadSide getRoadSide(){
		if(points == null){
			return RoadSide.LEFT;
		}else{
			updateSideDistances();
			return Math.abs(leftDistance) - Math.abs(rightDistance) >= 0 ? RoadSide.LEFT : RoadSide.RIGHT;
		}
	}
	
	public enum DistanceType{
		BACKWARD_NEAR,
		AHEAD_NEAR,
		AHEAD_FAR_OUT_OF_SIGHT,
		AHEAD_MEDIUM,
	}
	
	public enum RoadSide{
		/** Not on the side */
		NONE,
		/** Left side of the road */
		LEFT,
		/** Right side of the road */
		RIGHT
	}
}
