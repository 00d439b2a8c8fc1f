/*
 * Click handler that sets the car screen's enabled flag and then opens the random-enemies dialog.
 */
package com.mz.racing.view2d.selectcar;

import android.view.View;

import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.view2d.util.Util;

import java.util.Date;

class CarClickListener implements View.OnClickListener {
	final SelectCar car;
	CarClickListener(SelectCar car) {
		this.car = car;
	}

	@Override
	public void onClick(View v) {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
        car.enabled = true;
        // A fresh epoch time in milliseconds is passed on each click.
        Util.showRandomEnemiesDialog(new Date().getTime(), activity);
	}
}
