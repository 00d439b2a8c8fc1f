package com.mz.jpctl.resource;

/**
 * A model entry of a resource list, with the key of its model and of its texture.
 */
public class ModelResource extends ResourceInfo {
	public String key;
	public String textureKey;

	protected ModelResource(int type) {
		super(type);
	}
}
