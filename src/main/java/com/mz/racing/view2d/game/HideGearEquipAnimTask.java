package com.mz.racing.view2d.game;

import android.view.View;

import com.mz.res.R;

/**
 * Hides the gear icon of the passive equipment animation once its slide is over.
 */
class HideGearEquipAnimTask implements Runnable {

	final GameViewManager manager;

	HideGearEquipAnimTask(GameViewManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		View view = manager.rootView.findViewById(R.id.passive_equip_anim_gear);
		view.clearAnimation();
		view.setVisibility(View.GONE);
	}
}
