// Stand-in for jPCT-AE's LensFlare in this project: draws nothing.
package com.threed.jpct.util;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

public class LensFlare {
	public LensFlare(SimpleVector lightPosition, String burst, String halo1, String halo2, String halo3) {
	}

	public void update(FrameBuffer buffer, World world) {
	}

	public void render(FrameBuffer buffer) {
	}
}
