package com.mz.jpctl.resource;

/**
 * A model entry of a resource list.
 */
public class ModelResource extends ResourceInfo {

	protected ModelResource(int type) {
		super(type);
	}
}
