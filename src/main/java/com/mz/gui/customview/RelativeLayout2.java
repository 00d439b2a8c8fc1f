package com.mz.gui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A layout that the game redraws only when it marks it dirty.
 */
public class RelativeLayout2 extends RelativeLayout {

	public RelativeLayout2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * A dirty layout is drawn again on the next frame.
	 */
	public void setDirty(boolean dirty) {
		if (dirty) {
			invalidate();
		}
	}

	/**
	 * Under dirty control the layout keeps its last drawing until it is marked dirty.
	 */
	public void setDirtyControl(boolean control) {
		setDrawingCacheEnabled(control);
	}
}
