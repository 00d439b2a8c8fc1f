/*
 * An event that never expires by time and ends only on a collision. A collision sets the static
 * collided flag and removes the event from its AI system. TimingResultSystem reads the flag to
 * restart the countdown from the full limit and then clears it.
 */
package com.mz.racing.play.TimingRace;

import com.mz.jpctl.entity.Entity;
import com.threed.jpct.CollisionEvent;
import com.threed.jpct.CollisionListener;
import com.threed.jpct.Object3D;

import java.util.ArrayList;
import java.util.List;

public class TimingPlustimeHandler extends TimingEvent implements
		CollisionListener {
	private static final long serialVersionUID = 1L;
	private Entity mThisEntity;
	private List<Object3D> models = new ArrayList<Object3D>();
	private TimingAiSystem mAiSystem;
	/**
	 * Static, so one flag is shared by every handler instance and survives until
	 * TimingResultSystem clears it.
	 */
	public static boolean collided = false;

	private void registerCollisions() {
		for (Object3D m : models) {
			m.b(this);
		}
	}

	@Override
	public void collision(CollisionEvent arg0) {
		collided = true;
		mAiSystem.removeEvent(this);
	}

	@Override
	public boolean requiresPolygonIDs() {
		return false;
	}

	@Override
	public boolean isExpired(long timeLeftInMiliSeconds) {
		return false;
	}

	@Override
	public void dispose() {
		super.dispose();
		registerCollisions();
	}

	@Override
	public List<Object3D> getObjects() {
		return models;
	}

}
