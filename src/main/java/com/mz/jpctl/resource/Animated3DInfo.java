package com.mz.jpctl.resource;

/**
 * An animated3d (Bones) entry of a resource list.
 */
public class Animated3DInfo extends Object3DInfo {
	public Animated3DInfo() {
		super(3);
	}
}
