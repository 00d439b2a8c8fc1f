/*
 * A view that fills a rectangle from its left edge, across the share of its width that progress
 * has reached of maxProgress. Each setter stores its value and calls invalidate, so the next
 * onDraw shows the change.
 */
package com.mz.racing.view2d.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Loading bar: fills the part of its width that progress has reached of maxProgress.
 */
public class ProgressBarView extends View {
	private int maxProgress = 100;
	private int progress = 0;
	private final Paint paint = new Paint();

	public ProgressBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.rgb(255, 200, 40));
	}

	public void setMaxProgress(int max) {
		maxProgress = max;
		invalidate();
	}

	public void setProgress(int value) {
		progress = value;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A zero or negative maximum draws nothing, and this check also prevents a division by
		// zero.
		if (maxProgress > 0) {
			// Progress is capped at maxProgress, so 150 of 100 on a 400-pixel view still fills
			// 400. The multiplication comes before the integer division, so 30 of 100 gives
			// 400*30/100 = 120 pixels.
			canvas.drawRect(0, 0, getWidth() * Math.min(progress, maxProgress) / maxProgress,
					getHeight(), paint);
		}
	}
}
