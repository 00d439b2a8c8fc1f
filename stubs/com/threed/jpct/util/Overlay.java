// Stand-in for jPCT-AE's Overlay in this project: draws nothing.
package com.threed.jpct.util;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;

public class Overlay {
	public Overlay(World world, FrameBuffer buffer, String textureName) {
	}

	public void a(float depth) {
	}
}
