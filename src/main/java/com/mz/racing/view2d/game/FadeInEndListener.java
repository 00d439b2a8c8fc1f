package com.mz.racing.view2d.game;

import android.view.View;
import android.view.animation.Animation;

import com.mz.b.text.IdIds;

/**
 * Last step of the entrance chain: the upgrade view stays shown once it has faded in.
 */
class FadeInEndListener implements Animation.AnimationListener {

	final FinishView owner;

	FadeInEndListener(FinishView owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.rootView.findViewById(IdIds.finish_upgrade).setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
