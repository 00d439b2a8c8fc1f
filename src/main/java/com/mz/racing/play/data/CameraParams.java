/*
 * Stores seven follow-camera values set once in the constructor. Getter names differ from the
 * field names; for example, getDistance returns headingOffset and getPitch returns lookAhead. Any
 * change to how config values map onto the camera must therefore follow the getters.
 */
package com.mz.racing.play.data;

/**
 * 跟随镜头参数，来自config.xml的camera
 */
public class CameraParams {
	private float upOffset;
	private float headingOffset;
	private float fov;
	private float lookAhead;
	private float autoHorizenOffset;
	private float autoVerticalUpOffset;
	private float autoVerticalDownOffset;

	/**
	 * Arguments go, in order: up, heading, fov, lookAhead, horizontal, vertical-up and
	 * vertical-down offsets.
	 */
	public CameraParams(float upOffset, float headingOffset, float fov, float lookAhead,
			float autoHorizenOffset, float autoVerticalUpOffset, float autoVerticalDownOffset) {
		this.upOffset = upOffset;
		this.headingOffset = headingOffset;
		this.fov = fov;
		this.lookAhead = lookAhead;
		this.autoHorizenOffset = autoHorizenOffset;
		this.autoVerticalUpOffset = autoVerticalUpOffset;
		this.autoVerticalDownOffset = autoVerticalDownOffset;
	}

	/** 视角（度） */
	public float getAngle() {
		return fov;
	}

	/** 镜头在车后的距离：headingOffset */
	public float getDistance() {
		return headingOffset;
	}

	/** 注视点高度：upOffset */
	public float getHeight() {
		return upOffset;
	}

	/** 俯角（度）：lookAhead */
	public float getPitch() {
		return lookAhead;
	}

	/** 绕车的水平角（度）：autoHorizenOffset */
	public float getYaw() {
		return autoHorizenOffset;
	}

	/** 跟随转向速度：autoVerticalUpOffset */
	public float getFollowSpeed() {
		return autoVerticalUpOffset;
	}

	/** 平滑度（0到1）：autoVerticalDownOffset */
	public float getSmoothness() {
		return autoVerticalDownOffset;
	}

	/** The config holds no roll, so the view is never rolled. */
	public float getRoll() {
		return 0f;
	}
}
