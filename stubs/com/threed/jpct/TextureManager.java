// Stand-in for jPCT-AE's TextureManager in this project (one instance, also reached as an.a()).
package com.threed.jpct;

public class TextureManager extends an {
	private static final TextureManager instance = new TextureManager();

	public static TextureManager getInstance() {
		return instance;
	}
}
