/*
 * Closes the current-target guide by hiding its target, mission, destination and root views. It
 * then lets the race activity accept the back key again and sends the pause message that lets the
 * race go on.
 */
package com.mz.racing.view2d.game;

import android.view.View;

import com.mz.racing.main.GameInterface;
import com.mz.racing.util.GameLauncher;
import com.mz.res.R;

/**
 * Closes the current-target guide after its time and lets the race go on.
 */
class GuideCompleteTask implements Runnable {

	final GameViewManager manager;

	GuideCompleteTask(GameViewManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		// The target's animation is stopped before the view is hidden.
		manager.rootView.findViewById(R.id.guide_current_target).clearAnimation();
		manager.rootView.findViewById(R.id.guide_current_target).setVisibility(View.GONE);
		manager.rootView.findViewById(R.id.guide_mission).setVisibility(View.GONE);
		manager.rootView.findViewById(R.id.guide_dest).setVisibility(View.GONE);
		manager.rootView.findViewById(R.id.guide_root).setVisibility(View.GONE);
		GameInterface.getInstance().getRaceActivity().setBackPress(true);
		GameLauncher.sendPauseMessage();
	}
}
