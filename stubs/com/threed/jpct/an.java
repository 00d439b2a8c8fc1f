// Stand-in for jPCT-AE's TextureManager under its renamed name in this project: keeps textures by name.
package com.threed.jpct;

import java.util.HashMap;
import java.util.Map;

public class an {
	private final Map<String, Texture> textures = new HashMap<String, Texture>();

	public static an a() {
		return TextureManager.getInstance();
	}

	public synchronized void a(String name, Texture texture) {
		textures.put(name, texture);
	}

	public synchronized boolean c(String name) {
		return textures.containsKey(name);
	}

	public synchronized Texture e(String name) {
		return textures.get(name);
	}

	public synchronized void b(String name) {
		textures.remove(name);
	}

	/** Flush: forgets every texture. */
	public synchronized void c() {
		textures.clear();
	}

	public void a(FrameBuffer buffer) {
	}

	public void a(FrameBuffer buffer, Texture texture) {
	}
}
