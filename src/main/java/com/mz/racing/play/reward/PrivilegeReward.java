/*
 * Turns on the permanent item keep card flag for the player and shows a single fixed highlighted
 * text.
 */
package com.mz.racing.play.reward;

import android.content.Context;

import com.mz.racing.view2d.init2d.PlayerInfo;

public class PrivilegeReward extends Reward {
	@Override
	public String getDescription() {
		return privilegeText;
	}

	@Override
	void grant(Context context) {
		PlayerInfo.getInstance().setEnablePermanentItemKeepCard(true);
	}
}
