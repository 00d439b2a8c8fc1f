/*
 * Holds the chosen car's id and reinforcement flag, fixed at construction.
 */
package com.mz.racing.play.data;

import java.io.Serializable;

/**
 * 玩家出战车辆信息
 */
public class EquipCarInfo implements Serializable {

	/**
	 * Fixed, so the serialized form stays stable while the two fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/** 车辆编号 */
	private int mCarId;
	/** 是否加装透明外壳 */
	private boolean mReinforced;

	public EquipCarInfo(int carId, boolean reinforced) {
		mCarId = carId;
		mReinforced = reinforced;
	}

	public int getCarId() {
		return mCarId;
	}

	public boolean isReinforced() {
		return mReinforced;
	}
}
