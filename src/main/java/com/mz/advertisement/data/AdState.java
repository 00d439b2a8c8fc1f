package com.mz.advertisement.data;

/**
 * What the ads keep track of. The static fields are process-wide; the counters of the ad missions
 * and the foreground flag live in the one instance, Advertisement.state.
 */
public class AdState {

	/**
	 * Set when a race activity resumes.
	 */
	public static boolean active;

	/**
	 * Time of the last purchase, in seconds.
	 */
	public static long lastPayTime;

	public boolean enabled;

	public boolean tipShown;

	public int missionCount;

	public int clickCount;

	public boolean inForeground;
}
