package com.mz.jpctl.util;

import com.threed.jpct.Camera;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

import java.util.ArrayList;

/**
 * A sky box in a world of its own: the i-th model gets the i-th texture. Its camera turns with
 * the scene's camera but stays at the origin, so the box never comes closer.
 */
public class SkyBoxRenderer implements SkyRenderer {
	private World skyWorld;

	public SkyBoxRenderer(ArrayList<Object3D> models, ArrayList<String> textures) {
		skyWorld = new World();
		skyWorld.a(255, 255, 255);
		for (int i = 0; i < models.size(); i++) {
			Object3D model = models.get(i);
			model.b(textures.get(i));
			skyWorld.b(model);
		}
	}

	@Override
	public void render(World world, FrameBuffer buffer) {
		Camera camera = world.c();
		skyWorld.c().a(camera.b(), camera.c());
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
