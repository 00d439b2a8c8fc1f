// Stand-in for jPCT-AE's Polyline in this project: draws nothing.
package com.threed.jpct;

public class Polyline {
	public Polyline(SimpleVector[] points, RGBColor color) {
	}

	public void a(boolean flag) {
	}

	public void a(float width) {
	}

	public void b(float percentage) {
	}
}
