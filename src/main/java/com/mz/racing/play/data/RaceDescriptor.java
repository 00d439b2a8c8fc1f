/*
 * Serializable description of a race: cup and race indices, race mode and play type.
 */
package com.mz.racing.play.data;

import java.io.Serializable;

/**
 * 赛道描述符
 */
public class RaceDescriptor implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * 比赛模式
	 *
	 */
	public static enum RaceMode {
		SINGLE;
	}
	
	public int cupIndex;
	public int raceIndex;

	/** 比赛模式 */
	public RaceMode mode = RaceMode.SINGLE;
	/** 玩法 */
	public int mulitType = 0;
	

	@Override
	public String toString() {
		// raceIndex is padded to two digits: cupIndex 2 and raceIndex 5 give "关卡：2-赛道：05".
		return String.format("关卡：%1$d-赛道：%2$02d", cupIndex, raceIndex);
	}

}
