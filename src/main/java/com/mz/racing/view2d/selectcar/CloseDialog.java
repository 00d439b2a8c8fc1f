package com.mz.racing.view2d.selectcar;

import com.mz.racing.view2d.dialog.DialogCallback;

/**
 * Confirm refreshes the car index; cancel leaves it unchanged.
 */
class CloseDialog extends DialogCallback {
	final SelectCar car;
	CloseDialog(SelectCar car) {
		this.car = car;
	}

	@Override public void onConfirm() {
		car.refreshCurrentCar();
	}

	@Override public void onCancel() {
	}
}
