package com.mz.racing.view2d.selectcar;

import com.mz.racing.view2d.dialog.DialogCallback;

/**
 * Confirm refreshes the car index and starts the strengthen step of the guide on it; cancel leaves
 * it unchanged.
 */
class CloseDialog extends DialogCallback {
	final SelectCar car;
	CloseDialog(SelectCar car) {
		this.car = car;
	}

	@Override public void onConfirm() {
		car.refreshCurrentCar();
		car.startStrengTutorial();
	}

	@Override public void onCancel() {
	}
}
