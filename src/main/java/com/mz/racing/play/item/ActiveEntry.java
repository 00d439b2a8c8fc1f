/*
 * Holds the state of one launched drone for MicroAirVehicleItem. activate fills in the entity,
 * model, move component, source, target, waypoint copy and decoy. update reads them each frame,
 * advances timer and sets finished, and removeFinished drops finished entries and removes their
 * models from the world.
 */
package com.mz.racing.play.item;

import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.racing.play.components.ComWayPoint;
import com.mz.racing.play.components.ComWayPoint.RoadSide;
import com.mz.racing.play.effect2.EffectGroup;

class ActiveEntry {
	/**
	 * Milliseconds added up by update. 0 marks the frame where the drone is placed beside its
	 * decoy, and a value above 4000 ends the flight.
	 */
	long timer;
	ModelComponent model;
	MoveComponent moveComponent;
	Entity entity;
	ComWayPoint wayPoint;
	Entity target, source;
	boolean finished;
	EffectGroup effect;
	/**
	 * Model of the launching car (use.target), used as the anchor on the placement frame.
	 */
	ModelComponent decoy;
	/**
	 * Starts null and is read on the placement frame.
	 */
	RoadSide roadSide;

	final MicroAirVehicleItem owner;

	ActiveEntry(MicroAirVehicleItem item) {
		this.owner = item;
	}

	public long getTimer() {
		return timer;
	}

	public void setTimer(long timer) {
		this.timer = timer;
	}

	public void setModel(ModelComponent model) {
		this.model = model;
	}

	public void setMoveComponent(MoveComponent moveComponent) {
		this.moveComponent = moveComponent;
	}

	public void setEntity(Entity entity) {
		this.entity = entity;
	}

	public void setRoadSide(RoadSide roadSide) {
		this.roadSide = roadSide;
	}

	public void setWayPoint(ComWayPoint wayPoint) {
		this.wayPoint = wayPoint;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public Entity getTarget() {
		return target;
	}

	public void setDecoy(ModelComponent decoy) {
		this.decoy = decoy;
	}

	public void setTarget(Entity target) {
		this.target = target;
	}

	public MoveComponent getMoveComponent() {
		return moveComponent;
	}

	public void setSource(Entity source) {
		this.source = source;
	}

	public Entity getSource() {
		return source;
	}

	public ModelComponent getModel() {
		return model;
	}

	public ComWayPoint getWayPoint() {
		return wayPoint;
	}

	public boolean isFinished() {
		return finished;
	}

	public EffectGroup getEffect() {
		return effect;
	}

	public ModelComponent getDecoy() {
		return decoy;
	}

	public RoadSide getRoadSide() {
		return roadSide;
	}

}
