/*
 * Keeps a single registry of texture, model and animated-model descriptions read from XML resource
 * files, keyed by name. loadFile opens the file (from the SD card path in SD card mode) and
 * loadResources fills the three maps. The preload methods build one asynchronous load request,
 * with a model's texture always queued before the model, and then submit it and resume loading.
 * release only marks entries, cascading from a model to its textures, and releaseResources later
 * unloads every marked entry from Res.cache.
 */
package com.mz.racing.util;

import android.content.Context;

import com.mz.jpctl.components.AsyncLoading;
import com.mz.jpctl.components.LoadItem;
import com.mz.jpctl.components.LoadListener;
import com.mz.jpctl.components.LoadRequest;
import com.mz.jpctl.resource.Animated3DInfo;
import com.mz.jpctl.resource.Object3DInfo;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.resource.ResourceInfo;
import com.mz.jpctl.resource.ResourceRef;
import com.mz.jpctl.resource.TextureInfo;
import com.mz.jpctl.resource.XmlResourceReader;
import com.mz.racing.view2d.init2d.Init;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ResourceManager {
	/**
	 * Stays null until createInstance is called, so getInstance returns null before that.
	 */
	private static ResourceManager instance = null;

	/**
	 * Each map is keyed by the name attribute; a later entry with the same name replaces the
	 * earlier one, including across files.
	 */
	private Map<String, ResourceInfo> textures;
	private Map<String, ResourceInfo> objects;
	private Map<String, ResourceInfo> animations;

	private ResourceManager() {
		textures = new HashMap<String, ResourceInfo>();
		objects = new HashMap<String, ResourceInfo>();
		animations = new HashMap<String, ResourceInfo>();
	}

	/**
	 * Repeated calls keep the first instance and its loaded maps.
	 */
	public static void createInstance() {
		if (instance == null) {
			instance = new ResourceManager();
		}
	}

	public static ResourceManager getInstance() {
		return instance;
	}

	/**
	 * Type codes are 1 for texture, 2 for model and 3 for animated model; any other code, or an
	 * unknown key, returns null.
	 */
	public ResourceInfo findResource(String key, int type) {
		ResourceInfo ret = null;
		if(1 == type){
			ret = findTexture(key);
		} else if (2 == type) {
			ret = findObject3D(key);
		} else if (3 == type) {
			ret = findAnimated3D(key);
		}
		return ret;
	}

	public TextureInfo findTexture(String id) {
		return (TextureInfo) textures.get(id);
	}

	/**
	 * Entries from successive files add to the same maps rather than replacing them.
	 */
	public void loadResources(XmlResourceReader xml) {
		parseTextures(xml);
		parseObjects(xml);
		parseAnimated3D(xml);
	}

	/**
	 * A model or animated model queues two items, its texture and then itself. A texture queues
	 * one item, and any other type submits a request with no items. For example, an object3d named
	 * "car" with texture "t" yields a TEXTURE item keyed by t's name and then an OBJECT3D item
	 * keyed "car". A missing texture throws before anything is submitted.
	 */
	public void preload(ResourceInfo res, LoadListener listener){
		LoadRequest[] loading = new LoadRequest[1];
		LoadRequest request = new LoadRequest(AsyncLoading.getInstance());
		loading[0] = request;
		List<LoadItem> items = new ArrayList<LoadItem>(2);
		if(res.type == 2){
			String textureID = ((Object3DInfo)res).texture;
			TextureInfo texture = findTexture(textureID);
			if(texture == null){
				throw new RuntimeException("Log.Error.Cannot find texture: "
						+ textureID);
			}

			LoadItem item = new LoadItem(request);
			item.type = AsyncLoading.DATA_TYPE.TEXTURE;
			item.source = texture.file;
			item.key = texture.name;
			items.add(item);

			item = new LoadItem(request);
			item.type = AsyncLoading.DATA_TYPE.OBJECT3D;
			item.source = res.file;
			item.key = res.name;
			items.add(item);
		} else if (res.type == 3) {
			String textureID = ((Animated3DInfo)res).texture;
			TextureInfo texture = findTexture(textureID);
			if(texture == null){
				throw new RuntimeException("Log.Error.Cannot find texture: "
						+ textureID);
			}

			LoadItem item = new LoadItem(request);
			item.type = AsyncLoading.DATA_TYPE.TEXTURE;
			item.source = texture.file;
			item.key = texture.name;
			items.add(item);

			item = new LoadItem(request);
			item.type = AsyncLoading.DATA_TYPE.ANIMATED3D;
			item.source = res.file;
			item.key = res.name;
			items.add(item);
		} else if (res.type == 1) {
			LoadItem item = new LoadItem(request);
			item.type = AsyncLoading.DATA_TYPE.TEXTURE;
			item.source = res.file;
			item.key = res.name;
			items.add(item);
		}
		//所有的Load Items
		request.items = new LoadItem[items.size()];
		for (int n = 0; n < items.size(); n++){
			request.items[n] = items.get(n);
		}
		request.listener = listener;
		// The request is submitted before resumeLoading is called, so the queue holds it by the
		// time loading resumes.
		AsyncLoading.getInstance().submit(loading);
		AsyncLoading.getInstance().resumeLoading();
	}

	/**
	 * The Res reference is fetched even in SD card mode, where only the fixed SD path and the SD
	 * load type are used. A failure to close the stream is only printed, and parsing still goes
	 * ahead.
	 */
	public void loadFile(String xmlName, Context context) {
		InputStream inputXml = null;
		ResourceRef ref = Res.getRef(xmlName);
		if (Init.isSdCardMode(context)) {
			inputXml = Res.open(context, "sdcard/acme/car24/assets/" + xmlName, Res.LoadType.SD);
		} else {
			inputXml = Res.open(context, xmlName, ref.loadType);
		}

		XmlResourceReader xml = new XmlResourceReader(inputXml);
		try{
			inputXml.close();
		}catch(IOException e){
			e.printStackTrace();
		}

		loadResources(xml);
	}

	/**
	 * 释放已标记的资源
	 * @param except 为true时释放后清除标记
	 */
	public void releaseResources(boolean except){
		// Each marked entry is unloaded from Res.cache. With except true its mark is cleared. With
		// except false it stays marked, so the next call unloads it again.
		Iterator<Entry<String, ResourceInfo>> i = this.textures.entrySet().iterator();
		while(i.hasNext()){
			TextureInfo texture = (TextureInfo)i.next().getValue();

			if(texture != null){
				if(texture.pendingRelease == true){
					Res.cache.unload(texture);
					texture.pendingRelease = !except;
				}
			}
		}
		i = this.objects.entrySet().iterator();
		while(i.hasNext()){
			Object3DInfo object =(Object3DInfo) i.next().getValue();

			if (object != null) {
				if (object.pendingRelease == true) {
					Res.cache.unload(object);
					object.pendingRelease = !except;
				}
			}
		}
		i = this.animations.entrySet().iterator();
		while(i.hasNext()){
			Object3DInfo animation = (Object3DInfo)i.next().getValue();

			if (animation != null) {
				if (animation.pendingRelease == true) {
					Res.cache.unload(animation);
					animation.pendingRelease = !except;
				}
			}
		}
	}

	/**
	 * Unlike preload, only models (type 2) and textures (type 1) are queued, and other types are
	 * skipped. A texture shared by several entries is queued once per entry: a model A using
	 * texture T, followed by T itself, gives three items: T, A, T.
	 */
	public void preloadAll(ResourceInfo[] resources, LoadListener listener){
		LoadRequest[] loading = new LoadRequest[1];
		LoadRequest request = new LoadRequest(AsyncLoading.getInstance());
		loading[0] = request;
		List<LoadItem> items = new ArrayList<LoadItem>(2);
		for(int i=0; i<resources.length;i++){
			if(resources[i].type == 2){
				String textureID = ((Object3DInfo)resources[i]).texture;
				TextureInfo texture = findTexture(textureID);
				if(texture == null){
					throw new RuntimeException("Log.Error.Cannot find texture: "
							+ textureID);
				}

				LoadItem item = new LoadItem(request);
				item.type = AsyncLoading.DATA_TYPE.TEXTURE;
				item.source = texture.file;
				item.key = texture.name;
				items.add(item);

				item = new LoadItem(request);
				item.type = AsyncLoading.DATA_TYPE.OBJECT3D;
				item.source = resources[i].file;
				item.key = resources[i].name;
				items.add(item);
			} else if (resources[i].type == 1) {
				LoadItem item = new LoadItem(request);
				item.type = AsyncLoading.DATA_TYPE.TEXTURE;
				item.source = resources[i].file;
				item.key = resources[i].name;
				items.add(item);
			}
		}
		//所有的Load Items
		request.items = new LoadItem[items.size()];
		for (int j = 0; j < items.size(); j++){
			request.items[j] = items.get(j);
		}
		request.listener = listener;
		AsyncLoading.getInstance().submit(loading);
		AsyncLoading.getInstance().resumeLoading();
	}

	public Object3DInfo findObject3D(String id) {
		return (Object3DInfo) objects.get(id);
	}

	/**
	 * Name and file are read with the third argument true, whereas objects read file and texture
	 * with false.
	 */
	protected void parseTextures(XmlResourceReader xml) {
		NodeList textures = xml.getElements("texture");
		for (int i = 0; i < textures.getLength(); i++) {
			Node texture = textures.item(i);
			NamedNodeMap attr = texture.getAttributes();
			TextureInfo texRef = new TextureInfo();
			texRef.name = xml.getAttribute(attr, "name", true);
			texRef.file = xml.getAttribute(attr, "file", true);
			this.textures.put(texRef.name, texRef);
		}
	}
	
	/**
	 * 标记需要释放的资源，模型的纹理也一并标记
	 * @param key 需要释放的资源的key
	 * @param type 资源的类型
	 */
	public void release(String key, int type){
		// Null or empty keys, and keys not found for the type, are ignored. For any non-texture
		// type, both texture and extraTexture of the model are marked as textures. For example,
		// release("car", 2) marks car together with its two textures. Nothing is unloaded until
		// releaseResources runs.
		if(key == null || key.isEmpty())return;
		ResourceInfo res = findResource(key, type);
		if(res != null){
			res.pendingRelease = true;
			if(1 != type){
				Object3DInfo object3d = (Object3DInfo)res;
				release(object3d.texture, 1);
				release(object3d.extraTexture, 1);
			}
		}
	}

	public Animated3DInfo findAnimated3D(String id) {
		return (Animated3DInfo) animations.get(id);
	}

	/**
	 * Only the name, file and texture attributes are read; extraTexture is left unset here.
	 */
	protected void parseObjects(XmlResourceReader xml) {
		NodeList objects = xml.getElements("object3d");

		for (int i = 0; i < objects.getLength(); i++) {
			Node object = objects.item(i);
			NamedNodeMap attr = object.getAttributes();
			Object3DInfo texRef = new Object3DInfo();
			texRef.name = xml.getAttribute(attr, "name", true);
			texRef.file = xml.getAttribute(attr, "file", false);
			texRef.texture = xml.getAttribute(attr, "texture", false);
			this.objects.put(texRef.name, texRef);
		}
	}

	protected void parseAnimated3D(XmlResourceReader xml) {
		NodeList object3ds = xml.getElements("animated3d");

		for (int i = 0; i < object3ds.getLength(); i++) {
			Node object3d = object3ds.item(i);
			NamedNodeMap attr = object3d.getAttributes();
			Animated3DInfo texRef = new Animated3DInfo();
			texRef.name = xml.getAttribute(attr, "name", true);
			texRef.file = xml.getAttribute(attr, "file", false);
			texRef.texture = xml.getAttribute(attr, "texture", false);
			animations.put(texRef.name, texRef);
		}
	}
}
