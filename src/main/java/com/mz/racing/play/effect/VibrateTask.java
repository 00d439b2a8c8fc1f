package com.mz.racing.play.effect;

/**
 * Vibrates the device once off the render thread, then lets VibrationEffect submit the next one.
 */
public class VibrateTask implements Runnable {
	private static final long DURATION = 100;

	private VibrationEffect owner;

	public VibrateTask(VibrationEffect owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			owner.vibrator.vibrate(DURATION);
			Thread.sleep(DURATION);
		} catch (InterruptedException e) {
		} finally {
			owner.vibrating = false;
		}
	}
}
