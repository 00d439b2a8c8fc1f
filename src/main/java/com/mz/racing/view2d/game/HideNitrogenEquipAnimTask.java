package com.mz.racing.view2d.game;

import android.view.View;

import com.mz.res.R;

/**
 * Hides the nitrogen icon of the passive equipment animation once its slide is over.
 */
class HideNitrogenEquipAnimTask implements Runnable {

	final GameViewManager manager;

	HideNitrogenEquipAnimTask(GameViewManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		View view = manager.rootView.findViewById(R.id.passive_equip_anim_nitrogen);
		view.clearAnimation();
		view.setVisibility(View.GONE);
	}
}
