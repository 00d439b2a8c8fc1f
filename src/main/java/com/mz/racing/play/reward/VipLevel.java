/*
 * Holds one VIP level: its number, the score needed to reach it, an optional title and the rewards
 * it grants. VipManager fills the reward list at setup, calls grant when the player reaches the
 * level, and reads getDescriptions for display.
 */
package com.mz.racing.play.reward;

import android.annotation.SuppressLint;
import android.content.Context;

import com.mz.b.text.StringRes;
import com.mz.racing.main.GameInterface;
import com.mz.racing.stats.EventStats;
import com.mz.racing.stats.GameStatsHelper;

import java.util.ArrayList;

public class VipLevel {
	protected int level;
	protected int requiredScore;
	protected String levelTitle;
	protected ArrayList<Reward> rewards;
	
	public VipLevel(int level, int requiredScore) {
		this.level = level;
		this.requiredScore = requiredScore;
		// Level 1 has no title; higher levels show their number minus one, so level 3 gets a title
		// formatted with 2.
		if(level > 1) {
			this.levelTitle = String.format(GameInterface.getInstance().getActivity().getString(StringRes.string_des_175), level - 1);
		} else {
			this.levelTitle = null;
		}
		this.rewards = new ArrayList<Reward>();
	}
	
	public int getLevel() { return level; }
	
	public void grant(Context context) {
		// Rewards are applied before the level-reached event is reported.
		grantRewards(context);
		GameStatsHelper.report(context, new EventStats("VIP", "Level", level));
	}
	
	public void addReward(Reward reward) {
		rewards.add(reward);
	}
	
	public int getRequiredScore() { return requiredScore; }
	
	protected void grantRewards(Context context) {
		if(rewards != null) {
			for(Reward reward : rewards) {
				reward.grant(context);
			}
		}
	}
	
	@SuppressLint("NewApi")
	public ArrayList<String> getDescriptions() {
		ArrayList<String> ret = new ArrayList<String>();
		// A null or empty title is skipped, and so is any reward whose description is null.
		if(this.levelTitle != null && !this.levelTitle.isEmpty()) {
			ret.add(this.levelTitle);
		}
		for(Reward reward : rewards) {
			if(reward != null) {
				String desc = reward.getDescription();
				if(desc != null) {
					ret.add(desc);
				}
			}
		}
		return ret;
	}
}
