/*
 * Dialog listener whose confirm and close both do nothing, for dialogs that need no follow-up.
 */
package com.mz.racing.view2d.selectcar;

import com.mz.racing.view2d.dialog.DialogActionListener;

class SilentDialogCallback implements DialogActionListener {
	final SelectCar car;
	SilentDialogCallback(SelectCar car) {
		this.car = car;
	}

	@Override
	public void onConfirm() {
	}

	@Override
	public void onClose() {
	}
}
