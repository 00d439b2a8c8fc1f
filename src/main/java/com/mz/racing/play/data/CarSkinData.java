package com.mz.racing.play.data;

import com.mz.racing.util.ResourceManager;

/**
 * 车手（角色）外观，来自config.xml的person：编号、名称、模型与可选贴图
 */
public class CarSkinData {
	private int id;
	private String name;
	private String modelPath;
	private String texturePath;

	/**
	 * texturePath may be null when the person element has no texture; the model's own texture is
	 * used then.
	 */
	public CarSkinData(int id, String name, String modelPath, String texturePath) {
		this.id = id;
		this.name = name;
		this.modelPath = modelPath;
		this.texturePath = texturePath;
	}

	/**
	 * 标记外观资源待释放（同CarAttribute.preloadAssets）
	 */
	public static void releaseSkin(CarSkinData skin) {
		if (skin != null) {
			ResourceManager manager = ResourceManager.getInstance();
			manager.release(skin.modelPath, 3);
			manager.release(skin.texturePath, 1);
		}
	}

	public int getId() {
		return id;
	}

	public String getModelPath() {
		return modelPath;
	}

	public String getTexturePath() {
		return texturePath;
	}

	/** 资源名：模型与贴图都以模型名登记 */
	public String getResourceName() {
		return modelPath;
	}

	/** 角色模型挂在车上时的附加物体名 */
	public String getExtraName() {
		return name;
	}
}
