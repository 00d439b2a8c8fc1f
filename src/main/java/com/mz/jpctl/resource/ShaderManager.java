package com.mz.jpctl.resource;

/**
 * The shader cache under its other name: ShaderManager.getInstance() is ResourceManager's.
 */
public class ShaderManager extends ResourceManager {
	private ShaderManager() {
	}
}
