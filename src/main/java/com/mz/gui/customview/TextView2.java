/*
 * A TextView with no added behaviour, built only through the attribute-set constructor.
 */
package com.mz.gui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextView2 extends TextView {

	public TextView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
