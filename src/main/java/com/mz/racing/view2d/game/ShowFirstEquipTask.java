package com.mz.racing.view2d.game;

import android.view.View;

import com.mz.res.R;

/**
 * Ends the passive equipment display and brings up the HUD, which StartViewFinishTask leaves
 * hidden while passive equipment is shown.
 */
class ShowFirstEquipTask implements Runnable {

	final GameViewManager manager;

	ShowFirstEquipTask(GameViewManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		manager.rootView.findViewById(R.id.passive_equip_anim).setVisibility(View.GONE);
		manager.rootView.findViewById(R.id.first).setVisibility(View.VISIBLE);
		manager.onRaceEnd();
		manager.checkAndResume();
	}
}
