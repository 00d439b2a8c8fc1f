/*
 * Gates both of the scroll view's touch entry points on one flag; while it is off, they report
 * each event as unhandled, so touches pass on to other views.
 */
package com.mz.gui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * A horizontal scroll view whose touch scrolling can be switched off; scrollTo still works.
 */
public class HorizontalScrollView2 extends HorizontalScrollView {

	private boolean scrollable = true;

	public HorizontalScrollView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Short-circuits: while not scrollable, super is never called, so the base class never
		// sees the gesture.
		return scrollable && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return scrollable && super.onTouchEvent(ev);
	}
}
