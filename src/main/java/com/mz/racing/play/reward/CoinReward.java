/*
 * Adds a fixed number of coins when granted and shows that number through the percentFormat
 * template.
 */
package com.mz.racing.play.reward;

import android.content.Context;

import com.mz.racing.main.GameInterface;

public class CoinReward extends Reward {
	protected int coins;
	
	public CoinReward(int coins) {
		this.coins = coins;
	}

	@Override
	public String getDescription() {
		return String.format(percentFormat, coins);
	}

	@Override
	void grant(Context context) {
		GameInterface.addCoins(coins);
	}
}
