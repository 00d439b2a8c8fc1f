/*
 * Record of a traffic car's name, model, texture and driving values, set once in the constructor
 * and read through getters only. The static preloadAssets hands the model and texture names to
 * ResourceManager.release with 3 and 1.
 */
package com.mz.racing.play.data;

import com.mz.racing.util.ResourceManager;

/**
 * 路人车（以及警车）的基础记录：名称、模型、贴图、加速度、最高速度与生命值
 */
public class BaseRecord {
	private String key;
	private String modelName;
	private String textureName;
	private float acceleration;
	private float topSpeed;
	private float maxLife;

	public BaseRecord(String key, String modelName, String textureName, float acceleration,
			float topSpeed, float maxLife) {
		this.key = key;
		this.modelName = modelName;
		this.textureName = textureName;
		this.acceleration = acceleration;
		this.topSpeed = topSpeed;
		this.maxLife = maxLife;
	}

	/**
	 * Without a life value; records built this way (the police) keep a max life of 0.
	 */
	public BaseRecord(String key, String modelName, String textureName, float acceleration,
			float topSpeed) {
		this(key, modelName, textureName, acceleration, topSpeed, 0);
	}

	/**
	 * 标记记录的模型与贴图待释放（同CarAttribute.preloadAssets），之后由releaseResources处理
	 */
	public static void preloadAssets(BaseRecord record) {
		// A null record is ignored.
		if (record != null) {
			ResourceManager manager = ResourceManager.getInstance();
			manager.release(record.modelName, 3);
			manager.release(record.textureName, 1);
		}
	}

	/**
	 * The key doubles as the entity name.
	 */
	public String getEntityName() {
		return key;
	}

	public String getModelName() {
		return modelName;
	}

	public String getTextureName() {
		return textureName;
	}

	public float getAcceleration() {
		return acceleration;
	}

	public float getTopSpeed() {
		return topSpeed;
	}

	public float getMaxLife() {
		return maxLife;
	}

	/**
	 * Records never carry their own shadow setting, so they take the non-player shadow.
	 */
	public boolean isShadowDetached() {
		return false;
	}
}
