/*
 * Runnable that shows the car whose id PlayerInfo holds at the moment it runs, not when it was
 * created.
 */
package com.mz.racing.view2d.selectcar;

import com.mz.racing.view2d.init2d.PlayerInfo;

class DelayedCarSelect implements Runnable {
	final SelectCar car;
	DelayedCarSelect(SelectCar car) {
		this.car = car;
	}
	@Override
	public void run() {
		car.showCar(PlayerInfo.getInstance().CAR_ID);
	}
}
