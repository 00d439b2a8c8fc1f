/*
 * Runs on the UI thread after the start countdown ends. It hides the countdown view, sends message
 * 3401 to the engine handler and clears GameLauncher notifications. When the countdown was skipped
 * or no passive equip exists, it calls onRaceEnd and checkAndResume on GameViewManager. While
 * guide progress is at most 1, it also sends a message with what 1 and arg1 1 to GameViewManager's
 * handler.
 */
package com.mz.racing.view2d.game;

import android.os.Message;
import android.view.View;

import com.mz.jpctl.util.EngineHelper;
import com.mz.racing.util.GameLauncher;
import com.mz.racing.view2d.init2d.PlayerInfo;

class StartViewFinishTask implements Runnable {

	final StartViewLock mView;

	StartViewFinishTask(StartViewLock view) {
		mView = view;
	}

	@Override
	public void run() {
		mView.setVisibility(View.GONE);
		EngineHelper.handler.sendEmptyMessage(3401);

		GameLauncher.notifyClear();

		// This is the opposite of the case in which StartViewLock sends message 33 when GO
		// appears.
		if (mView.mSkipAnimation || !GameViewManager.getInstance().hasPassiveEquip()) {
			GameViewManager.getInstance().onRaceEnd();
			GameViewManager.getInstance().checkAndResume();
		}

		if (PlayerInfo.getInstance().mGuideProgress <= 1) {
			Message msg = new Message();
			msg.what = 1;
			msg.arg1 = 1;
			GameViewManager.getInstance().handler.sendMessage(msg);
		}
	}
}
