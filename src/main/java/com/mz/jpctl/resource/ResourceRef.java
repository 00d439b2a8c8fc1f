package com.mz.jpctl.resource;

/**
 * Where a resource file is read from. Callers name the same two facts in several ways: the place
 * is location, source, type, loadType or offset; the file is path or name.
 */
public class ResourceRef {
	public final String path;
	public final String name;
	public final Res.LoadType location;
	public final Res.LoadType source;
	public final Res.LoadType type;
	public final Res.LoadType loadType;
	public final Res.LoadType offset;

	public ResourceRef(String path, Res.LoadType loadType) {
		this.path = path;
		this.name = path;
		this.location = loadType;
		this.source = loadType;
		this.type = loadType;
		this.loadType = loadType;
		this.offset = loadType;
	}
}
