package com.mz.jpctl.resource;

/**
 * An entry of a resource list: its name and file. type is 1 for a texture, 2 for an object3d and
 * 3 for an animated3d.
 */
public class ResourceInfo {
	public String name;
	public String file;
	public String fileName;
	public String textureName;
	public int type;
	/** Marked to be unloaded by the next release. */
	public boolean pendingRelease;

	protected ResourceInfo(int type) {
		this.type = type;
	}
}
