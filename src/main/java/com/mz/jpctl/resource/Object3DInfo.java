package com.mz.jpctl.resource;

/**
 * An object3d entry of a resource list, with the name of its second texture.
 */
public class Object3DInfo extends ModelResource {
	public String extraTexture;

	public Object3DInfo() {
		super(2);
	}

	protected Object3DInfo(int type) {
		super(type);
	}
}
