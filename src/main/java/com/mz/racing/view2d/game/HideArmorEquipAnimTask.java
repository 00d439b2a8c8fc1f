package com.mz.racing.view2d.game;

import android.view.View;

import com.mz.res.R;

/**
 * Hides the armor icon of the passive equipment animation once its slide is over.
 */
class HideArmorEquipAnimTask implements Runnable {

	final GameViewManager manager;

	HideArmorEquipAnimTask(GameViewManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		View view = manager.rootView.findViewById(R.id.passive_equip_anim_armor);
		view.clearAnimation();
		view.setVisibility(View.GONE);
	}
}
