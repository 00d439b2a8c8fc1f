/*
 * Receives each touch event that Race.dispatchTouchEvent forwards while touch is enabled.
 */
package com.mz.racing.play;

import android.view.MotionEvent;

public interface TouchListener {
	public void onTouch(MotionEvent event);
}
