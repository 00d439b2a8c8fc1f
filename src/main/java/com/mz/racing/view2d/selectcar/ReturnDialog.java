package com.mz.racing.view2d.selectcar;

import com.mz.racing.view2d.dialog.DialogCallback;

/**
 * Dialog callback that calls showDuobaoTutorial on confirm; cancel does nothing.
 */
class ReturnDialog extends DialogCallback {
	final SelectCar car;
	ReturnDialog(SelectCar car) {
		this.car = car;
	}

	@Override
	public void onConfirm() {
		car.showDuobaoTutorial();
	}

	@Override
	public void onCancel() {
	}

}
