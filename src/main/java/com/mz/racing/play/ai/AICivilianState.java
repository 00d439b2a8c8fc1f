package com.mz.racing.play.ai;

/**
 *<b>功能:</b>Npc的状态<br/>
 */
public enum AICivilianState {
	/**正常*/
	NORMAL,
	/**
	 * 高速
	 */
	HIGH_SPEED,
	/**撞车*/
	CRASH,
	/**
	 * 已路过,停下来
	 */
	FREEZE,
	/**
	 * 重置位置
	 */
	RESET,
}
