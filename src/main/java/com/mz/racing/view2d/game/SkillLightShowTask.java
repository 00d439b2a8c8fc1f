/*
 * Runnable posted by RaceHud.playSkill 300 ms after the name animation starts. It makes the chosen
 * light layout visible if needed and starts the light animation on the light image.
 */
package com.mz.racing.view2d.game;

import android.view.View;

class SkillLightShowTask implements Runnable {

	final RaceHud mOwner;

	SkillLightShowTask(RaceHud owner) {
		mOwner = owner;
	}

	@Override
	public void run() {
		if (mOwner.mSkillLightLayout.getVisibility() != View.VISIBLE) {
			mOwner.mSkillLightLayout.setVisibility(View.VISIBLE);
		}
		mOwner.mSkillLightImage.startAnimation(mOwner.mLightAnimation);
	}
}
