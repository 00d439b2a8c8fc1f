/*
 * On the cancel button, sets the dialog's mShowing to true so the dismiss that follows the button
 * press closes it, then clears dialogOpen so showInputDialog can open a new dialog.
 */
package com.mz.racing.reward;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final RedeemDialog dialog;

CancelClickListener(RedeemDialog redeemDialog) {
		this.dialog = redeemDialog;
	}

	public void onClick(DialogInterface dialog, int which) {
		this.dialog.setDialogShowing(dialog, true);// 设置mShowing值，欺骗android系统
		this.dialog.dialogOpen=false;
	}
}
