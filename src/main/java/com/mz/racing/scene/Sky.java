/*
 * Singleton sky for the 3D scene. Construction loads six face textures from a level folder and,
 * for SKY_BOX, six face models; it hands both to a SkyBoxRenderer, or only the textures to a
 * SkyPlaneRenderer. render forwards to that renderer, and destroy releases it and clears the
 * singleton. createSingleton does nothing while an instance exists, so a new folder or type needs
 * destroy first.
 */
package com.mz.racing.scene;

import com.mz.jpctl.resource.Res;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.World;
import com.threed.jpct.an;

import java.util.ArrayList;

public class Sky {
	private static Sky instance;

	/**
	 * Face order used for both textures and models; each face's texture and model share the name
	 * "sky" plus the face, such as "skyup".
	 */
	protected String[] faceNames = { "up", "down", "front", "back", "left",
			"right" };

	private com.mz.jpctl.util.SkyRenderer background;

	private Sky(String folderName, SkyType skyType) {
		ArrayList<String> textures = loadTextures(folderName);
		switch (skyType) {
		case SKY_BOX:
			background = new com.mz.jpctl.util.SkyBoxRenderer(loadModels(), textures);
			break;
		case SKY_PLANE:
			background = new com.mz.jpctl.util.SkyPlaneRenderer(textures);
			break;
		}

	}

	public static Sky getInstance() {
		if (instance == null)
			throw new RuntimeException("call Sky.createSingleton() first!");
		return instance;
	}

	public static void createSingleton(String folderName, SkyType skyType) {
		if (instance == null) {
			instance = new Sky(folderName, skyType);
		}
	}

	protected ArrayList<String> loadTextures(String directoryName) {
		ArrayList<String> textureNames = new ArrayList<String>();
		for (int i = 0; i < faceNames.length; ++i) {
			// Paths follow sky/textures/<folder>/<face>.jpg, so the folder "night" would give
			// sky/textures/night/up.jpg first.
			Texture texture = Res.textureLoader.load("sky/textures/" + directoryName + "/"
					+ faceNames[i] + ".jpg", true);
			texture.g(false);
			String textureName = "sky" + faceNames[i];
			textureNames.add(textureName);
			an.a().a(textureName, texture);
		}
		return textureNames;
	}

	public void render(World world, FrameBuffer buffer) {
		background.render(world, buffer);
	}

	public void destroy() {
		background.release();
		instance = null;
	}

	protected ArrayList<Object3D> loadModels() {
		ArrayList<Object3D> models = new ArrayList<Object3D>();
		for (int i = 0; i < faceNames.length; ++i) {
			String objectName = "sky" + faceNames[i];
			// Models are shared across levels: the path sky/models/<face>.ser has no folder part.
			Object3D model = Res.modelLoader.load(
					objectName,
					"sky/models/" + faceNames[i] + ".ser");
			model.y();
			model.A();
			model.i(SimpleVector.a);
			model.f(0.005f);
			model.a(0.0f, -10.0f, 0.0f);
			model.a(false);
			models.add(model);
		}
		return models;
	}

	public enum SkyType {
		SKY_BOX, SKY_PLANE;
	}
}
