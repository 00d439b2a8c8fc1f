/*
 * Listens to a BossFightView's KO animation. When the animation ends, it hides the ko_layout view
 * if it is visible. If the owner's koRound is 0, it also broadcasts notification 3505 through
 * GameLauncher. The start and repeat callbacks do nothing.
 */
package com.mz.racing.view2d.game;

import android.view.View;
import android.view.animation.Animation;

import com.mz.b.text.IdIds;
import com.mz.racing.util.GameLauncher;

class KoAnimListener implements Animation.AnimationListener {

	final BossFightView mOwner;

	KoAnimListener(BossFightView owner) {
		mOwner = owner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		View koView = mOwner.rootLayout.findViewById(IdIds.ko_layout);
		if (koView.getVisibility() == View.VISIBLE) {
			koView.setVisibility(View.INVISIBLE);
		}

		if (mOwner.koRound == 0) {
			GameLauncher.notifyObjects(3505, null);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
}
