/*
 * Runs the two-phase escape success effect of a TimePanel. In the first phase, set by
 * playEscapeTitle when the title animation ends, it shows both side lights and starts their
 * animations. It chains a second-phase listener onto the left light only. In the second phase it
 * clears and hides both lights and posts an EscapeTitleHideTask, which hides the title one second
 * later.
 */
package com.mz.racing.view2d.game;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.mz.b.text.AnimRes;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.main.GameInterface;

final class PoliceEscapeListener implements Animation.AnimationListener {

	final TimePanel mOwner;
	/**
	 * True for the listener on the title animation, false for the one chained onto the left
	 * light's animation.
	 */
	boolean mFirstPhase;

	public PoliceEscapeListener(TimePanel owner, boolean firstPhase) {
		mOwner = owner;
		mFirstPhase = firstPhase;
	}

	public void onAnimationEnd(Animation animation) {
		RaceActivity activity = GameInterface.getInstance().getRaceActivity();
		if (mFirstPhase) {
			mOwner.mLeftLight.setVisibility(View.VISIBLE);
			Animation leftAnimation = AnimationUtils.loadAnimation(activity, AnimRes.police_escepe_sucess_light_left_anim);
			leftAnimation.setAnimationListener(new PoliceEscapeListener(mOwner, false));
			mOwner.mLeftLight.startAnimation(leftAnimation);
			
			mOwner.mRightLight.setVisibility(View.VISIBLE);
			// No listener is attached to the right light's animation, so only the end of the left
			// light's animation starts the second phase.
			mOwner.mRightLight.setAnimation(AnimationUtils.loadAnimation(activity, AnimRes.police_escepe_sucess_light_right_anim));
		} else {
			mOwner.mLeftLight.clearAnimation();
			mOwner.mLeftLight.setVisibility(View.INVISIBLE);
			
			mOwner.mRightLight.setVisibility(View.INVISIBLE);
			mOwner.mRightLight.clearAnimation();

			// new Handler() binds to the looper of the calling thread, which is the UI thread for
			// animation callbacks, so the hide task runs there.
			new Handler().postDelayed(new EscapeTitleHideTask(this), 1000);
		}
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationRepeat(Animation animation) {
	}

}
