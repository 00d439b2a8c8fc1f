package com.mz.racing.view2d.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Swallows the back key, so a non-cancelable dialog stays open.
 */
class BackKeyListener implements DialogInterface.OnKeyListener {

	final NonCancelableDialog dialog;

	BackKeyListener(NonCancelableDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_BACK;
	}
}
