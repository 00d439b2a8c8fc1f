/*
 * Plain mutable holder for the six reward fields that RewardDayStore persists; toString prints all
 * of them with labels.
 */
package com.mz.racing.view2d.selectcar;

public class RewardState {
	public String loginDay;
	public String netDay;
	public int rewardTimes;
	public boolean hasGet;
	public boolean hasNetwork;
	public String localDay;

	@Override
	public String toString() {
		return String.format(
				"mLoginDay:%1$s-mNetDay:%2$s-mRewardTimes:%3$s-mHasGet:%4$s-mHasNetwork:%5$s-mLocalDay:%6$s",
				this.loginDay, netDay, rewardTimes, hasGet, hasNetwork,
				localDay);
	}
}
