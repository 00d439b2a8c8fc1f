/*
 * Level listener that unlocks the hero given by an UnlockHero event tag when its level's
 * unlockNextLevel runs.
 */
package com.mz.racing.scene.level;

import com.mz.racing.view2d.dialog.HintEntry;
import com.mz.racing.view2d.dialog.PermitHintManager;
import com.mz.racing.view2d.init2d.PlayerInfo;

class UnlockHeroCallback extends LevelCallback {

	protected int heroId;

	public UnlockHeroCallback(LevelManager manager, int id) {
		super(manager);
		heroId = id;
	}

	@Override
	public void onTrigger(Object event) {
		PlayerInfo.Info.CharacterInfo heroInfo = PlayerInfo.getInstance().getCharacterInfo(heroId);
		// The hint is queued only when the hero can neither be bought nor is owned; the hero is
		// unlocked in every case.
		if (!heroInfo.isBuyable() && !heroInfo.isOwned()) {
			// 解锁新英雄
			PermitHintManager.getInstance().registerHints(new HintEntry[] { new HintEntry(350, heroId) });
		}
		PlayerInfo.getInstance().unlockCharacter(heroId);
	}
}
