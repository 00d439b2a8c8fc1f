// Stand-in for jPCT-AE's Texture in this project: holds nothing, uploads nothing.
package com.threed.jpct;

import android.graphics.Bitmap;

public class Texture {
	public Texture(int width, int height, RGBColor color) {
	}

	public Texture(Bitmap image) {
	}

	public static void b(boolean flag) {
	}

	public static void c(boolean flag) {
	}

	public static void d(boolean flag) {
	}

	public void g(boolean flag) {
	}
}
