package com.mz.racing.play.data;

import com.threed.jpct.SimpleVector;

/**
 * 车辆排气管挂点：编号、骨骼名与相对骨骼的偏移
 */
public class EffectConfig {
	/** 排气管编号 */
	public int id;
	/** 挂载骨骼名 */
	public String boneName;
	/** 特效相对骨骼的偏移 */
	public SimpleVector offset = SimpleVector.create();

	/**
	 * The car argument is the car the pipe belongs to; the config keeps no reference to it.
	 */
	public EffectConfig(CarAttribute car) {
	}
}
