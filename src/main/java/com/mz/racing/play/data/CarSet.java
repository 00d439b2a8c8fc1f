package com.mz.racing.play.data;

/**
 * 全部车辆的基础属性，按车辆编号（config.xml中car的index）索引
 */
public class CarSet {
	private CarAttribute[] cars;

	public CarSet(CarAttribute[] cars) {
		this.cars = cars;
	}

	public CarAttribute[] getAttributes() {
		return cars;
	}

	/**
	 * The shared attribute itself, not a copy.
	 */
	public CarAttribute getCarAttribute(int car) {
		return cars[car];
	}

	public String getModelName(int car) {
		return cars[car].modelPath;
	}

	public String getTextureName(int car) {
		return cars[car].texturePath;
	}

	/**
	 * The value GameConfig stores in power: the car's tire count, which CarFactory uses as its
	 * part count.
	 */
	public int getCategory(int car) {
		return cars[car].power;
	}

	public PartInfo[] getPartInfos(int car) {
		return cars[car].parts;
	}

	/**
	 * The value GameConfig stores in torque: the car's pipe count.
	 */
	public int getItemOptions(int car) {
		return cars[car].torque;
	}

	/** 排气管挂点 */
	public EffectConfig[] getEffectConfigs(int car) {
		return cars[car].options;
	}

	public String getPartModelName(int car, int partId) {
		return cars[car].parts[partId].model;
	}

	public String getBoneName(int car, int partId) {
		return cars[car].parts[partId].boneName;
	}

	public String getExtraName(int car, int partId) {
		return cars[car].parts[partId].name;
	}
}
