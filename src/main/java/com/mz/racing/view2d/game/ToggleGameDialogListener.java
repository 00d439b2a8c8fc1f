package com.mz.racing.view2d.game;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.util.EngineHelper;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.bossfight.BossFightPlayerComponent;
import com.mz.racing.view2d.dialog.DialogActionListener;

/**
 * Answer to the relive offer. In a boss fight the player component revives the player or lets the
 * fight end; in other races the game simply goes on.
 */
class ToggleGameDialogListener implements DialogActionListener {

	final GameViewManager manager;

	ToggleGameDialogListener(GameViewManager manager) {
		this.manager = manager;
	}

	@Override
	public void onConfirm() {
		relive(true);
	}

	@Override
	public void onClose() {
		relive(false);
	}

	private void relive(boolean revive) {
		// The result systems wait for the answer: finished, and loaded when the race goes on.
		GameInterface.getInstance().setLoaded(revive);
		GameInterface.getInstance().setFinished(true);
		Component player = GameInterface.getInstance().getRace().getRaceData().playerCar
				.getComponent(Component.ComponentType.AI);
		if (player instanceof BossFightPlayerComponent) {
			((BossFightPlayerComponent) player).setResetPlayerofBoss(revive);
		} else {
			EngineHelper.handler.sendEmptyMessage(3401);
		}
	}
}
