/*
 * A plain ImageButton with no added behaviour, built only through the two-argument constructor.
 */
package com.mz.gui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class ImageButton2 extends ImageButton {

	public ImageButton2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
