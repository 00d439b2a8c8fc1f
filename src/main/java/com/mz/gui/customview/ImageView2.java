/*
 * An ImageView with no added behaviour, which can be built both from code and from layout XML.
 */
package com.mz.gui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageView2 extends ImageView {

	public ImageView2(Context context) {
		super(context);
	}

	public ImageView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
