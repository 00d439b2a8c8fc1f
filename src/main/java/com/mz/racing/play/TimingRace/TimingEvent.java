/*
 * Base type for race events that judge their expiry from the time left and list their models.
 */
package com.mz.racing.play.TimingRace;

import com.threed.jpct.Object3D;

import java.util.List;

public abstract class TimingEvent {
	public abstract boolean isExpired(long timeLeftInMiliSeconds);

	public void dispose() {

	}

	public abstract List<Object3D> getObjects();
}
