package com.mz.racing.view2d.game;

import com.mz.jpctl.util.EngineHelper;
import com.mz.racing.view2d.dialog.DialogActionListener;

/**
 * After the item offer that replaces the finish view, either answer leaves the race for the
 * selection pages (message 3403).
 */
class RaceRestartListener implements DialogActionListener {

	final GameViewManager manager;

	RaceRestartListener(GameViewManager manager) {
		this.manager = manager;
	}

	@Override
	public void onConfirm() {
		EngineHelper.handler.sendEmptyMessage(3403);
	}

	@Override
	public void onClose() {
		EngineHelper.handler.sendEmptyMessage(3403);
	}
}
