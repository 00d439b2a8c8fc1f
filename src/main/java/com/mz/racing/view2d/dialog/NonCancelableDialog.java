/*
 * Themed dialog that cannot be cancelled and whose key events go to BackKeyListener.
 */
package com.mz.racing.view2d.dialog;

import android.app.Dialog;
import android.content.Context;

public class NonCancelableDialog extends Dialog {

	public NonCancelableDialog(Context context,int theme) {
		super(context,theme);
		setCancelable(false);
		setOnKeyListener(new BackKeyListener(this));
	}

}
