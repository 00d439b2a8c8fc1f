/*
 * Holds the gold truck's model, texture, hit points, two speeds and two gold counts, all set once
 * in the constructor. The key is stored but has no getter. preloadAssets hands the model and
 * texture names to ResourceManager.release with the same 3 and 1 as BaseRecord.
 */
package com.mz.racing.play.data;

import com.mz.racing.util.ResourceManager;

/**
 * 金币赛的运金车，来自config.xml的bigcar
 */
public class BigCar {
	private String key;
	private String modelName;
	private String textureName;
	private int fullHp;
	private float maxSpeed;
	private float normalSpeed;
	private int goldNum;
	private int goldNumFinal;

	public BigCar(String key, String modelName, String textureName, int fullHp, float maxSpeed,
			float normalSpeed, int goldNum, int goldNumFinal) {
		this.key = key;
		this.modelName = modelName;
		this.textureName = textureName;
		this.fullHp = fullHp;
		this.maxSpeed = maxSpeed;
		this.normalSpeed = normalSpeed;
		this.goldNum = goldNum;
		this.goldNumFinal = goldNumFinal;
	}

	/**
	 * 标记运金车的模型与贴图待释放（同CarAttribute.preloadAssets）
	 */
	public static void preloadAssets(BigCar bigCar) {
		// A null truck is ignored.
		if (bigCar != null) {
			ResourceManager manager = ResourceManager.getInstance();
			manager.release(bigCar.modelName, 3);
			manager.release(bigCar.textureName, 1);
		}
	}

	public String getModelName() {
		return modelName;
	}

	public String getTextureName() {
		return textureName;
	}

	public int getFullHp() {
		return fullHp;
	}

	public float getMaxSpeed() {
		return maxSpeed;
	}

	public float getNormalSpeed() {
		return normalSpeed;
	}

	public int getGoldNum() {
		return goldNum;
	}

	public int getGoldNumFinal() {
		return goldNumFinal;
	}
}
