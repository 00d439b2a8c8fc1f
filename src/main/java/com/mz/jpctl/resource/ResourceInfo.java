package com.mz.jpctl.resource;

/**
 * An entry of a resource list: its name, its file and, for a model, its texture's name. type is 1
 * for a texture, 2 for an object3d and 3 for an animated3d.
 */
public class ResourceInfo {
	public String name;
	public String file;
	public String texture;
	public int type;
	/** Marked to be unloaded by the next release. */
	public boolean pendingRelease;

	protected ResourceInfo(int type) {
		this.type = type;
	}
}
