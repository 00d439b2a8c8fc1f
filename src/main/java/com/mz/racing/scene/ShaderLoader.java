/*
 * Loads shader text from the app assets for a name ending in .src. A name containing "Fragment"
 * maps to a .frag file and any other name to .vert. The result is appended straight to "shader",
 * so "/basicFragment.src" opens "shader/basicFragment.frag".
 */
package com.mz.racing.scene;

import android.content.res.AssetManager;

import com.threed.jpct.ad;
import com.threed.jpct.al;

import java.io.IOException;
import java.io.InputStream;

public class ShaderLoader extends al {
	private AssetManager assetManager;

	public ShaderLoader(AssetManager assetManager) {
		this.assetManager = assetManager;
	}

	@Override
	public String a(String fileName) throws IOException {
		String filePath;
		// "Fragment" is matched anywhere in the name, and every ".src" in it is replaced, not only
		// a trailing one.
		if (fileName.contains("Fragment")) {
			filePath = fileName.replace(".src", ".frag");
		} else {
			filePath = fileName.replace(".src", ".vert");
		}
		InputStream input = assetManager.open("shader" + filePath,
				AssetManager.ACCESS_BUFFER);
		String result = ad.a(input);
		input.close();
		return result;
	}
}
