package com.mz.jpctl.util;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;
import com.threed.jpct.ak;

import java.util.ArrayList;

/**
 * A flat background: one plane with the front texture, in a world of its own, always in front
 * of its fixed camera.
 */
public class SkyPlaneRenderer implements SkyRenderer {
	// index of "front" in Sky.faceNames
	private static final int FRONT = 2;

	private World skyWorld;

	public SkyPlaneRenderer(ArrayList<String> textures) {
		skyWorld = new World();
		skyWorld.a(255, 255, 255);
		Object3D plane = ak.a(1, 300);
		plane.b(textures.get(FRONT));
		plane.a(0f, 0f, 200f);
		skyWorld.b(plane);
	}

	@Override
	public void render(World world, FrameBuffer buffer) {
		skyWorld.renderScene(buffer);
		skyWorld.draw(buffer);
		buffer.clearZBufferOnly();
	}

	@Override
	public void release() {
		skyWorld.h();
		skyWorld = null;
	}
}
