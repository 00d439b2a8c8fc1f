package com.mz.jpctl.components;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;

/**
 * Runs before the world is drawn; a run-once callback is dropped after its first call.
 */
public interface RenderCallback {
	void beforeRender(World world, FrameBuffer buffer);

	boolean isRunOnce();
}
