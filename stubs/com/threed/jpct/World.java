// Stand-in for jPCT-AE's World in this project: keeps its objects and camera; renders nothing.
package com.threed.jpct;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public class World {
	private final List<Object3D> objects = new ArrayList<Object3D>();
	private Camera camera = new Camera();

	public synchronized void b(Object3D o) {
		if (!objects.contains(o)) {
			objects.add(o);
		}
		o.world = this;
	}

	public void addObject(Object3D o) {
		b(o);
	}

	public synchronized void a(Object3D o) {
		objects.remove(o);
		if (o.world == this) {
			o.world = null;
		}
	}

	public void removeObject(Object3D o) {
		a(o);
	}

	/** The first object of that name, or null. */
	public synchronized Object3D a(String name) {
		for (Object3D o : objects) {
			if (name.equals(o.getName())) {
				return o;
			}
		}
		return null;
	}

	public synchronized int b() {
		return objects.size();
	}

	public synchronized Enumeration<Object3D> g() {
		return Collections.enumeration(new ArrayList<Object3D>(objects));
	}

	/** Removes every object. */
	public synchronized void h() {
		for (Object3D o : objects) {
			o.world = null;
		}
		objects.clear();
	}

	public Camera c() {
		return camera;
	}

	public void setCamera(Camera camera) {
		this.camera = camera;
	}

	// --- rendering only

	public static void a(Thread defaultThread) {
	}

	public void a(int red, int green, int blue) {
	}

	public void a(GLSLShader shader) {
	}

	public void a(Polyline line) {
	}

	public void b(Polyline line) {
	}

	public void e() {
	}

	public void setFogging(int mode) {
	}

	public void setFogParameters(float start, float distance, int red, int green, int blue) {
	}

	public void renderScene(FrameBuffer buffer) {
	}

	public void draw(FrameBuffer buffer) {
	}
}
