/*
 * Holds one rider's model and texture names, fixed at construction; the key is stored but never
 * read by this class.
 */
package com.mz.racing.play.data;

/**
 * 车手（骑手）模型配置，来自config.xml的npc
 */
public class Npc {
	private String key;
	private String modelName;
	private String textureName;

	public Npc(String key, String modelName, String textureName) {
		this.key = key;
		this.modelName = modelName;
		this.textureName = textureName;
	}

	public String getModelName() {
		return modelName;
	}

	public String getTextureName() {
		return textureName;
	}
}
