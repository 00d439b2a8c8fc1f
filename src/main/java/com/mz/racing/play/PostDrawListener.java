package com.mz.racing.play;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;

/**
 * Race.onPostDraw calls this after each frame, in registration order, passing on the game time.
 */
public interface PostDrawListener {
	/**
	 * 绘制完成后的回调
	 * @param world
	 * @param buffer
	 * @param dt
	 */
	public void onPostDraw(World world, FrameBuffer buffer, long dt);
}
