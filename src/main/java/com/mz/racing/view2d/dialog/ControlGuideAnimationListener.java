/*
 * Listens to the gesture-guide animation started in GameGuideDialog.showGuide. When the animation
 * ends, it hides the gesture guide and moves on to the continue guide, the same step that a
 * background click takes.
 */
package com.mz.racing.view2d.dialog;

import android.view.View;
import android.view.animation.Animation;

import com.mz.b.text.IdIds;

class ControlGuideAnimationListener implements Animation.AnimationListener {
	final GameGuideDialog owner;

	ControlGuideAnimationListener(GameGuideDialog owner) {
		this.owner = owner;
	}

	public void onAnimationEnd(Animation animation) {

		// Nothing happens when the view is not found.
		if (owner.findViewById(IdIds.game_guide_control_guide) != null) {

			owner.findViewById(IdIds.game_guide_control_guide).setVisibility(
					View.INVISIBLE);
			owner.findViewById(IdIds.game_guide_control_guide).clearAnimation();
			//显示继续游戏框
			owner.showContinueGuide();
		}
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
	@Override
	public void onAnimationStart(Animation animation) {
		
	}
}
