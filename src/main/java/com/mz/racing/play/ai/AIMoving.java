/*
 * Drives a fixed set of AI cars along their waypoint paths. Each frame, moveCar runs for each car:
 * it steers toward a point ahead of the car's next waypoint, moved sideways by the car's lane
 * offset, then advances the model by a speed-derived distance. The scratch vectors (movement,
 * waypointOffset, steerVector and others) are shared by all cars, so cars must be moved one after
 * another. Subclasses fill laneOffsets and may override update and moveCar.
 */
package com.mz.racing.play.ai;

import com.common.util.math.RandomUtil;
import com.mz.jpctl.math.VectorMath;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.racing.play.WayPoint;
import com.mz.racing.play.character.skill.CharacterSkillSystem;
import com.mz.racing.play.character.skill.CharacterSkillSystem.SkillEffect;
import com.mz.racing.play.components.ComWayPoint;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.SimpleVector;

/**
 *<b>功能:</b>汽车的AI基类<br/>
 */
public abstract class AIMoving { 
	protected AIMovingType type;
	protected float[] laneOffsets;
	protected int carCount;
	protected Entity[] entities;
	protected ModelComponent[] models;
	protected MoveComponent[] moves;
	protected ComWayPoint[] wayPoints;
	protected float[] speedScales;
	protected float[] speedFactors;
	/**
	 * Reusable scratch vectors. Their values only hold between steps of one moveCar call.
	 */
	protected SimpleVector toCarVector = SimpleVector.a();
	protected SimpleVector carFrontVector = SimpleVector.a();
	protected SimpleVector movement = SimpleVector.a();
	protected SimpleVector waypointOffset = SimpleVector.a();
	protected SimpleVector steerVector = SimpleVector.a();
	protected SimpleVector steerDirection = SimpleVector.a();
	protected SimpleVector upAxis = SimpleVector.a(0,1,0);
	protected SimpleVector scaledSteer = SimpleVector.a();
	protected SimpleVector lastOrientation = SimpleVector.a();
	/**
	 * Reads the model, move and waypoint components from each entity once, so the arrays below
	 * stay index-aligned with entities.
	 */
	public AIMoving(Entity[] entities){
		carCount = entities.length;
		this.entities = entities;
		models = new ModelComponent[carCount];
		moves = new MoveComponent[carCount];
		wayPoints = new ComWayPoint[carCount];
		speedScales = new float[carCount];
		speedFactors = new float[carCount];
		for(int i = 0;i < carCount;++i){
			models[i] = (ModelComponent) entities[i].getComponent(ComponentType.MODEL3D);
			moves[i] = (MoveComponent) entities[i].getComponent(ComponentType.MOVE);
			wayPoints[i] = (ComWayPoint) entities[i].getComponent(ComponentType.WAYPOINT);
			speedScales[i] = 1.0f;
			speedFactors[i] = 1.0f;
		}
	}
	public void update(long elapsedTime){
		for(int i = 0;i < carCount;++i){
			moveCar(elapsedTime, i);
		}
	}
	protected void moveCar(long elapsedTime,int idx){
		if(CharacterSkillSystem.getInstance().hasEffect(SkillEffect.SLOW_TIME)){
			// Under the slow-time skill effect a car advances with a tenth of the frame time. For
			// example, 16 ms becomes (long)1.6, which is 1 ms.
			elapsedTime = (long)(elapsedTime*0.1f);
		}
		MoveComponent move = moves[idx];
		ModelComponent model = models[idx];
		ComWayPoint wayPoint = wayPoints[idx];
		if(!move.isRunning())
			return;//停止不走
		move.update(elapsedTime);
		// A negative speed is replaced by a tiny positive one before steerTowardsWayPoint divides
		// 200000 by the speed.
		if(move.getSpeed() < 0.0f)
			move.setSpeed(1e-05f);
		
		// Must run before resolveCollisions, because it fills waypointOffset and steerVector,
		// which are used below.
		steerTowardsWayPoint(elapsedTime, model, move, wayPoint);

		// Update the car
		model.heading(movement);
		float tmp =  move.getEffectiveSpeed();
		// For example, an effective speed of 300 over 16 ms at scale 1 gives 300 × 16 × 0.001 =
		// 4.8 units. Any larger result is capped at 180 units per frame.
		float carUnitsPerMs =  tmp * elapsedTime * 0.001f * speedScales[idx];
		if(carUnitsPerMs >= 180.0f)
			carUnitsPerMs = 180.0f;
		movement.c(carUnitsPerMs);
		
		wayPoint.resolveCollisions(elapsedTime, waypointOffset, movement, steerVector, 1);
		move.applyOffset(waypointOffset.x, wayPoint.isRestrictedZone());
		// Cars that report grounded get no extra steer displacement. Otherwise steerVector is
		// added to the step.
		if(wayPoint.isGrounded()){
			scaledSteer.b(0,0,0);
		}else{
			scaledSteer.b(steerVector);
		}
		movement.m(scaledSteer);
		model.translate(movement);
		moves[idx].setLastMovement(movement);
		
	}
	protected void steerTowardsWayPoint(long elapsedTime,ModelComponent model,MoveComponent move,ComWayPoint wayPoint){
		// Steer towards the next waypoint
		//get vars
		WayPoint curWaypoint = wayPoint.getNextPoint();
		//calc		
		movement.b(curWaypoint.getDirection());
		// The target sits 100 units along the waypoint's direction, past its position.
		movement.c(100.0f);

		movement.m(curWaypoint.getPosition());
		curWaypoint.getMatrix().b(waypointOffset);
		// The sideways offset is scaled by the waypoint height times the lane offset, so a
		// negative offset moves the target to the opposite side.
		waypointOffset.c(curWaypoint.getHeight()*wayPoint.getLaneOffset());
		
		movement.m(waypointOffset);// movement are at the wpoint speed offset point
		//calc
		SimpleVector position = model.position(Util.tmpVectorB);
		toCarVector.b(movement);
		toCarVector.n(position);
		toCarVector.d(toCarVector);
		model.getObject3d().f(carFrontVector);
		// Higher speed means a larger turn fraction. At speed 400, steerFactor is 500, so a 16 ms
		// frame blends 16/500 = 0.032 of the way toward the target. The fraction is clamped to
		// 0..1.
		float steerFactor = 200000.0f / move.getSpeed(); 
		// A smaller value permits cornering at higher speeds
		float lfactor = RandomUtil.clamp(elapsedTime / steerFactor, 0f, 1f);
		VectorMath.interpolate(carFrontVector, toCarVector, lfactor, steerVector);

		steerDirection.b(steerVector.x, steerVector.y, steerVector.z);
		// Steer the car in the general direction we were told to go
		SimpleVector normal = model.getObject3d().f(Util.tmpVectorC);
		model.getObject3d().a(steerDirection, upAxis);

		// Holds the front vector from before the reorientation, minus the new direction.
		lastOrientation.b(normal);
		lastOrientation.n(steerDirection);

	}
	/**
	 * 重置所有车辆状态
	 */
	public void resetCars(){
		for(int i = 0;i < carCount;++i){
			wayPoints[i].reset();
			models[i].reset();
			moves[i].reset();
			speedScales[i] = 1.0f;
			speedFactors[i] = 1.0f;
		}
	}
	/**
	 * 启动所有车辆的移动
	 */
	public void start(){
		for(MoveComponent move : moves){
			move.setPaused(false);
		}
	}
	/**
	 * 停止所有车辆运动
	 */
	public void stop(){
		for(MoveComponent move : moves){
			move.setPaused(true);
		}
	}
}
