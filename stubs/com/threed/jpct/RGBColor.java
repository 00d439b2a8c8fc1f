// Stand-in for jPCT-AE's RGBColor in this project.
package com.threed.jpct;

public class RGBColor {
	public static final RGBColor b = new RGBColor(255, 0, 0);
	public static final RGBColor c = new RGBColor(0, 255, 0);

	public RGBColor(int red, int green, int blue) {
	}

	public RGBColor(int red, int green, int blue, int alpha) {
	}
}
