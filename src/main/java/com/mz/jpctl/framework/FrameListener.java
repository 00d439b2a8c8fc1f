/*
 * Frame callback that GameActivity gives to its GameInstance through setFrameListener.
 */
package com.mz.jpctl.framework;

public interface FrameListener {
	void onDrawFrame();
}
