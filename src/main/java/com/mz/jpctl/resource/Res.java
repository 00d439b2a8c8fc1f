package com.mz.jpctl.resource;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

import android.content.Context;

import com.mz.jpctl.config.EngineConfig;
import com.mz.jpctl.scene.SceneView;
import com.threed.jpct.Object3D;
import com.threed.jpct.RGBColor;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.World;
import com.threed.jpct.an;

import raft.jpct.bones.Animated3D;
import raft.jpct.bones.Skeleton;

/**
 * The game's files and the resources loaded from them: streams from the assets or the SD card, the
 * caches of models, Bones models and textures, and the resource lists that fill them. The caches
 * exist from init on; callers reach each one under several names.
 */
public final class Res {

	/** Where files are read from: the app's assets, or the SD card (EngineConfig.loadType). */
	public enum LoadType {
		ASSETS, SD
	}

	public enum SHADER_TYPE {
		NONE, DEFAULT, PLAYER, NITROGEN, BOSS_HITED, BOSS_LASER, BOSS_WARNING, GOLD_AI_HITTED
	}

	/** The behaviour of a scene object. */
	public enum GAMEOBJECT_TYPE {
		NONE, PREGAME_CAMERA, FOLLOW_FRONT_CAMERA, LAP_COUNTER, SLOW_TIME_CAMERA, PICKUP_OBJECT,
		SCENE_TRIGGER, ACCELERATOR_TRIGGER
	}

	/** A loaded model is a box of this size {minX, maxX, minY, maxY, minZ, maxZ}. */
	private static final float[] MODEL_BOX = { -8f, 8f, -8f, 8f, -20f, 20f };

	private static Context context;

	public static ObjectCache objects;
	public static ObjectCache models;
	public static ObjectCache model;
	public static ObjectCache primary;
	public static ObjectCache secondary;
	public static ObjectCache objectManager;
	public static ObjectCache instance;
	public static ObjectCache objectCache;
	public static ObjectCache modelLoader;

	public static ObjectCache animations;
	public static ObjectCache animatedCache;
	public static ObjectCache bones;
	public static ObjectCache dataCache;

	public static TextureCache textures;
	public static TextureCache textureCache;
	public static TextureCache textureLoader;
	public static TextureCache mainCache;

	public static ResourceCache cache;

	public static ResourceLoader loader;
	public static ResourceLoader preloader;
	public static ResourceLoader resourceLocator;
	public static ResourceLoader sceneLoader;
	public static ResourceLoader road;
	public static ResourceLoader roadScene;

	private Res() {
	}

	/** Keeps the application context for loading, and makes the caches on the first call. */
	public static synchronized void init(Context ctx) {
		context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
		if (mainCache != null) {
			return;
		}
		objects = models = model = primary = secondary = objectManager = instance = objectCache = modelLoader = new ObjectCache(
				false);
		animations = animatedCache = bones = dataCache = new ObjectCache(true);
		textures = textureCache = textureLoader = mainCache = new TextureCache();
		cache = new ResourceCache();
		loader = preloader = resourceLocator = sceneLoader = road = roadScene = new ResourceLoader();
	}

	/** Empties the caches and forgets the loaded scene. */
	public static synchronized void reset() {
		if (mainCache == null) {
			return;
		}
		objects.clear();
		animations.clear();
		textures.clear();
		loader.clear();
	}

	// Files

	/** Where the file is read from: on the SD card under EngineConfig.sdAssetPath when so set. */
	public static ResourceRef getRef(String path) {
		if (EngineConfig.loadType == LoadType.SD) {
			return new ResourceRef(EngineConfig.sdAssetPath + path, LoadType.SD);
		}
		return new ResourceRef(path, LoadType.ASSETS);
	}

	public static ResourceRef getResourceRef(String path) {
		return getRef(path);
	}

	public static ResourceRef resolve(String path) {
		return getRef(path);
	}

	/** Opens an asset, or an SD card file ("sdcard/..."); a missing file throws. */
	public static InputStream open(Context ctx, String path, LoadType type) {
		try {
			if (type == LoadType.SD) {
				return new FileInputStream(new File("/", path));
			}
			return ctx.getAssets().open(path);
		} catch (IOException e) {
			throw new RuntimeException("Cannot open " + path, e);
		}
	}

	public static InputStream open(Context ctx, LoadType type, String path) {
		return open(ctx, path, type);
	}

	public static InputStream openStream(Context ctx, String path, LoadType type) {
		return open(ctx, path, type);
	}

	public static InputStream openStream(Context ctx, LoadType type, String path) {
		return open(ctx, path, type);
	}

	public static InputStream getInputStream(Context ctx, String path, LoadType type) {
		return open(ctx, path, type);
	}

	/** Fails when the file is missing. */
	private static void check(String path) {
		ResourceRef ref = getRef(path);
		try {
			open(context, ref.path, ref.loadType).close();
		} catch (IOException e) {
			throw new RuntimeException("Cannot read " + path, e);
		}
	}

	/** A model file as a box: a Bones model (".bones", or any in an animated cache) as an Animated3D. */
	private static Object3D loadModel(String path, boolean animated) {
		check(path);
		if (animated || path.endsWith(".bones")) {
			return new Animated3D(MODEL_BOX, readSkeleton(path));
		}
		return new Object3D(MODEL_BOX);
	}

	/** The skeleton that the model file holds serialized; none in a file that holds no object. */
	private static Skeleton readSkeleton(String path) {
		ResourceRef ref = getRef(path);
		try {
			ObjectInputStream in = new ObjectInputStream(open(context, ref.path, ref.loadType));
			try {
				return (Skeleton) in.readObject();
			} finally {
				in.close();
			}
		} catch (EOFException e) {
			return new Skeleton();
		} catch (Exception e) {
			throw new RuntimeException("Cannot read " + path, e);
		}
	}

	private static Texture loadTexture(String path) {
		check(path);
		return new Texture(8, 8, new RGBColor(255, 255, 255));
	}

	/** Models by key. */
	public static class ObjectCache {
		private final boolean animated;
		private final Map<String, Object3D> entries = new HashMap<String, Object3D>();

		ObjectCache(boolean animated) {
			this.animated = animated;
		}

		public synchronized boolean contains(String key) {
			return entries.containsKey(key);
		}

		public synchronized Object3D get(String key) {
			return entries.get(key);
		}

		/** The model under the key; a key that names a file is loaded on first use, another gives null. */
		public synchronized Object3D getModel(String key) {
			Object3D object3d = entries.get(key);
			if (object3d == null && key != null && key.indexOf('.') >= 0) {
				object3d = load(key, key);
			}
			return object3d;
		}

		public Object3D getObject(String key) {
			return getModel(key);
		}

		public Object3D getPath(String key) {
			return getModel(key);
		}

		/** A new model from the file, not kept. */
		public Object3D load(String path) {
			return loadModel(path, animated);
		}

		/** The model kept under the key, loaded from the file when there is none yet. */
		public synchronized Object3D load(String key, String path) {
			Object3D object3d = entries.get(key);
			if (object3d == null) {
				object3d = loadModel(path, animated);
				entries.put(key, object3d);
			}
			return object3d;
		}

		public synchronized void put(String key, Object3D object3d) {
			entries.put(key, object3d);
		}

		public void add(String key, Object3D object3d) {
			put(key, object3d);
		}

		public synchronized void remove(String key) {
			entries.remove(key);
		}

		public synchronized void clear() {
			entries.clear();
		}
	}

	/** Textures by key; those loaded under a key are also given to jPCT's texture manager. */
	public static class TextureCache {
		private final Map<String, Texture> entries = new HashMap<String, Texture>();

		public synchronized boolean contains(String key) {
			return entries.containsKey(key);
		}

		public synchronized Texture load(String key, String path) {
			Texture texture = entries.get(key);
			if (texture == null) {
				texture = loadTexture(path);
				entries.put(key, texture);
			}
			an.a().a(key, texture);
			return texture;
		}

		/** The texture of the file, kept under its path when cache is set. */
		public synchronized Texture load(String path, boolean cache) {
			Texture texture = entries.get(path);
			if (texture == null) {
				texture = loadTexture(path);
				if (cache) {
					entries.put(path, texture);
				}
			}
			return texture;
		}

		public Texture getTexture(String path, boolean cache) {
			return load(path, cache);
		}

		public synchronized void remove(String key) {
			entries.remove(key);
		}

		public synchronized void clear() {
			entries.clear();
		}
	}

	/** Unloads the resource of a resource list entry. */
	public static class ResourceCache {
		public void unload(ResourceInfo info) {
			if (info.type == 1) {
				textures.remove(info.name);
				an.a().b(info.name);
			} else if (info.type == 2) {
				objects.remove(info.name);
			} else if (info.type == 3) {
				animations.remove(info.name);
			}
		}
	}

	/**
	 * Loads resource lists: &lt;texture name file/&gt;, &lt;object3d name file texture/&gt; and
	 * &lt;animated3d name file texture/&gt; into the caches, and a scene's &lt;gameobject/&gt;
	 * behaviour objects. Loaded for a scene, the list's models go into the scene's world and make
	 * the current scene.
	 */
	public static class ResourceLoader {
		private List<Object3D> sceneObjects = new ArrayList<Object3D>();
		private World sceneWorld;
		private SceneDesc sceneDesc;

		public void load(String path) {
			load(null, path);
		}

		public void load(SceneView scene, String path) {
			ResourceRef ref = getRef(path);
			InputStream in = open(context, ref.path, ref.loadType);
			XmlResourceReader reader = new XmlResourceReader(in);
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			World world = scene == null ? null : scene.getGameContext().getWorld();
			List<Object3D> added = new ArrayList<Object3D>();

			NodeList list = reader.getElements("texture");
			for (int i = 0; i < list.getLength(); i++) {
				NamedNodeMap attrs = list.item(i).getAttributes();
				textures.load(reader.getAttribute(attrs, "name", true), reader.getAttribute(attrs, "file", true));
			}
			loadModels(reader, "object3d", objects, world, added);
			loadModels(reader, "animated3d", animations, world, added);

			if (world != null && !added.isEmpty()) {
				sceneObjects = added;
				sceneWorld = world;
				sceneDesc = readScene(reader);
			}
		}

		private static void loadModels(XmlResourceReader reader, String tag, ObjectCache cache, World world,
				List<Object3D> added) {
			NodeList list = reader.getElements(tag);
			for (int i = 0; i < list.getLength(); i++) {
				NamedNodeMap attrs = list.item(i).getAttributes();
				Object3D object3d = cache.load(reader.getAttribute(attrs, "name", true),
						reader.getAttribute(attrs, "file", true));
				String texture = reader.getAttribute(attrs, "texture", false);
				if (texture != null) {
					object3d.b(texture);
				}
				if (world != null) {
					world.b(object3d);
					added.add(object3d);
				}
			}
		}

		/** The list's behaviour objects; null when it has none. */
		private static SceneDesc readScene(XmlResourceReader reader) {
			NodeList list = reader.getElements("gameobject");
			if (list.getLength() == 0) {
				return null;
			}
			SceneDesc desc = new SceneDesc();
			for (int i = 0; i < list.getLength(); i++) {
				NamedNodeMap a = list.item(i).getAttributes();
				GameObjectDesc o = new GameObjectDesc();
				o.type = GAMEOBJECT_TYPE.valueOf(reader.getAttributeOrDefault(a, "type", "NONE"));
				String object = reader.getAttribute(a, "object", false);
				if (object != null) {
					o.object3d = objects.getModel(object);
				}
				o.position = vector(reader.getAttribute(a, "position", false));
				o.rotation = vector(reader.getAttribute(a, "rotation", false));
				o.offset = vector(reader.getAttribute(a, "offset", false));
				o.intParam1 = Integer.parseInt(reader.getAttributeOrDefault(a, "intParam1", "0"));
				o.intParam2 = Integer.parseInt(reader.getAttributeOrDefault(a, "intParam2", "0"));
				o.intParam3 = Integer.parseInt(reader.getAttributeOrDefault(a, "intParam3", "0"));
				o.intParam4 = Integer.parseInt(reader.getAttributeOrDefault(a, "intParam4", "0"));
				o.floatParam1 = Float.parseFloat(reader.getAttributeOrDefault(a, "floatParam1", "0"));
				o.floatParam2 = Float.parseFloat(reader.getAttributeOrDefault(a, "floatParam2", "0"));
				o.floatParam3 = Float.parseFloat(reader.getAttributeOrDefault(a, "floatParam3", "0"));
				o.floatParam4 = Float.parseFloat(reader.getAttributeOrDefault(a, "floatParam4", "0"));
				o.floatParam5 = Float.parseFloat(reader.getAttributeOrDefault(a, "floatParam5", "0"));
				o.index = Integer.parseInt(reader.getAttributeOrDefault(a, "index", "0"));
				o.count = Integer.parseInt(reader.getAttributeOrDefault(a, "count", "0"));
				o.buffValue = Float.parseFloat(reader.getAttributeOrDefault(a, "buffValue", "0"));
				o.active = Boolean.parseBoolean(reader.getAttribute(a, "active", false));
				o.instant = Boolean.parseBoolean(reader.getAttribute(a, "instant", false));
				o.timed = Boolean.parseBoolean(reader.getAttribute(a, "timed", false));
				o.collideNpc = Boolean.parseBoolean(reader.getAttribute(a, "collideNpc", false));
				o.collidePlayer = Boolean.parseBoolean(reader.getAttribute(a, "collidePlayer", false));
				desc.objectList.items.add(o);
			}
			return desc;
		}

		/** "x,y,z", or the zero vector when absent. */
		private static SimpleVector vector(String value) {
			if (value == null) {
				return new SimpleVector();
			}
			String[] parts = value.split(",");
			return new SimpleVector(Float.parseFloat(parts[0]), Float.parseFloat(parts[1]),
					Float.parseFloat(parts[2]));
		}

		/** The model kept under this key. */
		public Object3D getPath(String key) {
			return objects.getModel(key);
		}

		/** The behaviour objects of the current scene, or null. */
		public SceneDesc getSceneDesc() {
			return sceneDesc;
		}

		/** The current scene's models, as one piece of road. */
		public SceneNode createNode() {
			return new SceneNode(new ArrayList<Object3D>(sceneObjects), sceneWorld);
		}

		public RoadSegment createSegment() {
			return createNode();
		}

		void clear() {
			sceneObjects = new ArrayList<Object3D>();
			sceneWorld = null;
			sceneDesc = null;
		}
	}
}
