package com.mz.racing.play.ai;

/**
 *<b>功能:</b>Ai的类型<br/>
 */
public enum AIMovingType {
	/**
	 * 无
	 */
	AIMoving_None,
	/**
	 * 赛车
	 */
	AIMoving_Racer,
	/**
	 * 普通交通车
	 */
	AIMoving_Civilian,
	/**
	 * 警车
	 */
	AIMoving_Police
}
