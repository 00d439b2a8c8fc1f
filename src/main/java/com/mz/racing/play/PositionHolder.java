package com.mz.racing.play;

import com.threed.jpct.SimpleVector;

/**
 * Position holder
 *
 */
public class PositionHolder {
	/**
	 * Holds the reference passed in, not a copy; it is null until set.
	 */
	private SimpleVector position;

	/**
	 * @return the position
	 */
	public SimpleVector getPosition() {
		return position;
	}

	/**
	 * @param position the position to set
	 */
	public void setPosition(SimpleVector position) {
		this.position = position;
	}
}
