/*
 * Does no per-frame work; when the race starts finishing, it asks the race, by query id, for the
 * equip items of the race just run.
 */
package com.mz.racing.play;

import com.mz.racing.play.data.EquipItemInfo;
import com.mz.racing.play.data.GameDataManager;

public class EquipRewardSystem extends RaceSystem {

	private Race race;

	public EquipRewardSystem(Race race) {
		super(race.getGameContext());
		this.race = race;
	}

	@Override
	public void update(long dt) {
	}

	@Override
	protected void onFinishing() {
		super.onFinishing();
		awardEquipItems();
	}

	private void awardEquipItems() {
		EquipItemInfo.EquipItem[] items;
		Race.RaceType type = GameDataManager.getInstance().getRaceInfo().getRaceType();
		// Gold races use query 140, and every other race type uses 141; a null or empty answer is
		// skipped.
		if (type == Race.RaceType.GOLD) {
			items = (EquipItemInfo.EquipItem[])race.query(
					140, null);
		} else {
			items = (EquipItemInfo.EquipItem[])race.query(
					141, null);
		}
		switch (type) {
			default:
				break;
		}
		if (items != null && items.length > 0) {
			for (int i = 0; i < items.length; i++) {
				EquipItemInfo.EquipItem item = items[i];
			}
		}
	}
}
