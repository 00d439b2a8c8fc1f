package com.mz.jpctl.resource;

/**
 * A texture entry of a resource list.
 */
public class TextureInfo extends ResourceInfo {
	public TextureInfo() {
		super(1);
	}
}
