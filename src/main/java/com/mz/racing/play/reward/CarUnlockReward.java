/*
 * Unlocks one car by index, or every car when the index is -1, and builds the matching highlighted
 * text for the reward list. Both methods test the index against the size of Init.cars in the same
 * order, so an index that one of them accepts is accepted by the other.
 */
package com.mz.racing.play.reward;

import android.content.Context;

import com.mz.b.text.StringRes;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;

public class CarUnlockReward extends Reward {
	protected int carIndex;

	public CarUnlockReward(int carIndex) {
		this.carIndex = carIndex;
	}

	@Override
	public String getDescription() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		String ret;
		// Valid indexes run from 0 to one below the number of cars; the car's text comes from
		// description entry carIndex + 101, so index 4 reads entry 105.
		if (carIndex >= 0 && carIndex < Init.cars.size()) {
			ret = "<font color='#00ff00'><b>" + activity.getString(StringRes.string_des_170) + Util.getDescriptionString(carIndex + 101)
					+ "</b></font>";
		} else if(carIndex == -1) {
			ret = "<font color='#00ff00'><b>" + activity.getString(StringRes.string_des_171) + "</b></font>";
		} else {
			// Any other index yields a fixed error text instead of a description.
			ret = "UnlockCarCommand:" + "错误的车辆ID";
		}
		return ret;
	}

	@Override
	void grant(Context context) {
		if(carIndex >= 0 && carIndex < Init.cars.size()) {
			PlayerInfo.getInstance().unlockCar(context, carIndex);
		} else if(carIndex == -1) {
			// -1 unlocks every car
			for(int i = 0; i < Init.cars.size(); i++) {
				// Each car's id, not its list position, is passed to unlockCar here.
				PlayerInfo.getInstance().unlockCar(context, Init.cars.get(i).getCarId());
			}
		}
	}
}
