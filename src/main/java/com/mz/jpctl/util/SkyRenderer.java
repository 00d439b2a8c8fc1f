package com.mz.jpctl.util;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;

/**
 * Draws a background behind a scene's world; called before the world itself is drawn.
 */
public interface SkyRenderer {
	void render(World world, FrameBuffer buffer);

	void release();
}
