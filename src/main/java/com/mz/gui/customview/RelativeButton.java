/*
 * A RelativeLayout with no added behaviour; its only constructor is the two-argument one that
 * layout inflation uses.
 */
package com.mz.gui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RelativeButton extends RelativeLayout {

	public RelativeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
