package com.mz.racing.play.data;

/**
 * 车辆零件（车胎）：编号、模型、挂载名与骨骼名
 */
public class PartInfo {
	/** 零件编号 */
	public int id;
	/** 零件模型名 */
	public String model;
	/** 零件名，也是挂到车上的附加物体名 */
	public String name;
	/** 挂载骨骼名 */
	public String boneName;
	/** 零件描述与数值（CarAttribute.getPartDesc/getPartValue） */
	public String desc, value;

	/**
	 * The car argument is the car the part belongs to; the part keeps no reference to it.
	 */
	public PartInfo(CarAttribute car) {
	}
}
