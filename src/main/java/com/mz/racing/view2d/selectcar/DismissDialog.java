/*
 * Dialog callback that starts the first-car tutorial on confirm and does nothing on cancel.
 */
package com.mz.racing.view2d.selectcar;

import com.mz.racing.view2d.dialog.DialogCallback;

class DismissDialog extends DialogCallback {
	final SelectCar car;
	DismissDialog(SelectCar car) {
		this.car = car;
	}

	@Override
	public void onConfirm() {
		car.showFirstCarTutorial();
	}

	@Override
	public void onCancel() {
	}
}
