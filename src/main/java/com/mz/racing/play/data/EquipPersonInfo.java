/*
 * Holds only the chosen person's id, fixed at construction; Serializable like EquipCarInfo.
 */
package com.mz.racing.play.data;

import java.io.Serializable;

/**
 * 玩家出战角色信息
 */
public class EquipPersonInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 角色编号，即config.xml中person的id */
	private int mPersonId;

	public EquipPersonInfo(int personId) {
		mPersonId = personId;
	}

	public int getId() {
		return mPersonId;
	}
}
