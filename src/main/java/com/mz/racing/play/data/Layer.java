package com.mz.racing.play.data;

/**
 * Npc速度层：Npc领先（或落后）玩家startWaypoint起的unitWaypoint个路点内，速度乘以speedMulti
 */
public class Layer {
	private boolean aheadOfPlayer;
	private int startWaypoint;
	private int unitWaypoint;
	private float speedMulti = 1f;
	private int aheadWaypoint;

	public Layer(SceneBuilder builder) {
	}

	public void setAheadOfPlayer(boolean aheadOfPlayer) {
		this.aheadOfPlayer = aheadOfPlayer;
	}

	public void setStartWaypoint(int startWaypoint) {
		this.startWaypoint = startWaypoint;
	}

	public void setUnitWaypoint(int unitWaypoint) {
		this.unitWaypoint = unitWaypoint;
	}

	public void setSpeedMulti(float speedMulti) {
		this.speedMulti = speedMulti;
	}

	public void setAheadWaypoint(int aheadWaypoint) {
		this.aheadWaypoint = aheadWaypoint;
	}

	/**
	 * Whether the layer covers a waypoint gap (npc minus player; positive when the npc leads).
	 * An ahead layer with start 5 and unit 10 covers gaps 5 to 14; a behind layer covers -5 to
	 * -14.
	 */
	boolean covers(int waypointGap) {
		int gap = aheadOfPlayer ? waypointGap : -waypointGap;
		return gap >= startWaypoint && gap < startWaypoint + unitWaypoint;
	}

	/** 速度倍率 */
	public float getPowerFactor() {
		return speedMulti;
	}
}
