/*
 * Holds the six steering and driving tuning values read from the control element of the game
 * configuration. Each field starts at 0 and changes only through its setter. Nothing here checks
 * ranges or relations between the values, such as whether startRotateDegree is below
 * maxRotateDegree.
 */
package com.mz.racing.play.data;

public class ControlConfig {
	private float moveDamping;
	private float startRotateDegree;
	private float maxRotateDegree;
	private float rotateMulit;
	private float assistDrivePower;
	private float assistDriveAngle;
	
	/**
	 * Package-private, so only code in this package can create one; GameConfig.parseControl builds
	 * it and sets all six fields from parsed floats.
	 */
	ControlConfig() {}
	
	public float getMaxRotateDegree() {
		return maxRotateDegree;
	}
	public void setMaxRotateDegree(float maxRotateDegree) {
		this.maxRotateDegree = maxRotateDegree;
	}
	public float getMoveDamping() {
		return moveDamping;
	}
	public void setMoveDamping(float moveDamping) {
		this.moveDamping = moveDamping;
	}
	public float getRotateMulit() {
		return rotateMulit;
	}
	public void setRotateMulit(float rotateMulit) {
		this.rotateMulit = rotateMulit;
	}
	public float getStartRotateDegree() {
		return startRotateDegree;
	}
	public void setStartRotateDegree(float startRotateDegree) {
		this.startRotateDegree = startRotateDegree;
	}
	public float getAssistDrivePower() {
		return assistDrivePower;
	}
	public void setAssistDrivePower(float assistDrivePower) {
		this.assistDrivePower = assistDrivePower;
	}
	public float getAssistDriveAngle() {
		return assistDriveAngle;
	}
	public void setAssistDriveAngle(float assistDriveAngle) {
		this.assistDriveAngle = assistDriveAngle;
	}
}
