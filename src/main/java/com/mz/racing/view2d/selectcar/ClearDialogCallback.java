/*
 * Dialog callback that clears the car screen's pendingDialog whether the dialog is confirmed or
 * cancelled.
 */
package com.mz.racing.view2d.selectcar;

import com.mz.racing.view2d.dialog.DialogCallback;

class ClearDialogCallback extends DialogCallback {
	final SelectCar car;
	ClearDialogCallback(SelectCar car) {
		this.car = car;
	}

	@Override public void onConfirm() {
		car.pendingDialog = null;
	}

	@Override public void onCancel() {
		car.pendingDialog = null;
	}
}
