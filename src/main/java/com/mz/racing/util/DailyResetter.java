/*
 * Stamps the shared reward state with the current day as formatted by the reward store's date
 * format. It also sets hasNetwork, and update is the only entry point.
 */
package com.mz.racing.util;

import java.text.ParseException;
import java.util.Date;

import com.mz.racing.view2d.selectcar.RewardDayStore;

public class DailyResetter {

	protected boolean resetDone = false;

	private void resetDate() {
		try {
			// The time is cut to whole seconds: 1,234,567 ms gives 1,234 s, which gives 1,234,000
			// ms.
			long millis = System.currentTimeMillis();
			long secs = millis / 1000L;

			millis = secs * 1000L;

			String oldDate = RewardDayStore.dateFormat.format(millis);
			Date oldDateFormat = RewardDayStore.dateFormat.parse(oldDate);

			// With no reward state, nothing is stored, and localDay and loginDay end up equal.
			if(RewardDayStore.rewardState!=null){
				RewardDayStore.rewardState.hasNetwork = true;
				RewardDayStore.rewardState.localDay = (RewardDayStore.dateFormat.format(oldDateFormat));
				RewardDayStore.rewardState.loginDay = RewardDayStore.rewardState.localDay;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

	}

	public void update() {
		resetDate();
	}
}
