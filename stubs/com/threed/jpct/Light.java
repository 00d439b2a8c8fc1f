// Stand-in for jPCT-AE's Light in this project: lights nothing.
package com.threed.jpct;

public class Light {
	public Light(World world) {
	}

	public void a() {
	}

	public void a(SimpleVector position) {
	}

	public void a(float distance) {
	}

	public void a(float red, float green, float blue) {
	}
}
