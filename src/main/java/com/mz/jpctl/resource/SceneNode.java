package com.mz.jpctl.resource;

import java.util.ArrayList;
import java.util.List;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

/**
 * The objects of a loaded scene, moved together; a copy puts copies of them into the same world.
 */
public class SceneNode implements RoadSegment {
	private final List<Object3D> objects;
	private final World world;
	private boolean culling = true;

	public SceneNode(List<Object3D> objects, World world) {
		this.objects = objects;
		this.world = world;
	}

	public SceneNode cloneObject() {
		List<Object3D> copies = new ArrayList<Object3D>(objects.size());
		for (Object3D object : objects) {
			Object3D copy = new Object3D(object);
			if (world != null) {
				world.b(copy);
			}
			copies.add(copy);
		}
		return new SceneNode(copies, world);
	}

	@Override
	public SceneNode copy() {
		return cloneObject();
	}

	@Override
	public void translate(SimpleVector v) {
		for (Object3D object : objects) {
			object.a(v);
		}
	}

	public void clearTranslation() {
		for (Object3D object : objects) {
			object.A();
		}
	}

	@Override
	public void resetTranslation() {
		clearTranslation();
	}

	/** Whether objects out of view are left out of drawing. */
	public void setCulling(boolean culling) {
		this.culling = culling;
	}

	@Override
	public void setLocked(boolean locked) {
		setCulling(locked);
	}
}
