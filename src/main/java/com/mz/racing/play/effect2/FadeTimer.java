/*
 * Repeating countdown in the caller's time units, 300 by default. advance accumulates time and,
 * once elapsed exceeds duration, raises a flag and restarts from zero; consumeFinished returns and
 * clears that flag.
 */
package com.mz.racing.play.effect2;

public class FadeTimer {
	
	private float elapsed;
	private float duration = 300;
	private boolean finished = false;

	public void setDuration(float duration) {
		this.duration = duration;
	}
	
	public void advance(long time) {
		this.elapsed += time;
		if (duration < elapsed) {
			setFinished(true);
			elapsed = 0;
		}
	}
	
	public void setFinished(boolean finished) {
		this.finished = finished;
	}
	
	public boolean consumeFinished() {
		boolean result = false;
		if(finished){
			this.setFinished(false);
			result = true;
		}
		return result;
	}

}
