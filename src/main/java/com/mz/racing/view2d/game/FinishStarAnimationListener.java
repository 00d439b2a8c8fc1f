/*
 * Drives the win-screen reward sequence as a chain of animations. Each end callback fires the
 * effect for the view just animated, advances the owner's shared rewardIndex and starts the next
 * view's animation with a fresh listener of this class. When the index reaches 10, it lights the
 * item drops, fades in the extra-gold image if there is a bonus, counts the gold total up through
 * delayed runnables and then schedules the ad runnable.
 */
package com.mz.racing.view2d.game;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.mz.jpctl.sound.SoundManager;
import com.mz.jpctl.util.EngineHelper;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.main.GameInterface;
import com.mz.b.text.AnimRes;
import com.mz.b.text.IdIds;
import com.mz.b.text.RawRes;

final class FinishStarAnimationListener implements AnimationListener {

	/**
	 * The view whose animation this listener watches; its id selects the effect to play.
	 */
	private View view;
	
	public FinishStarAnimationListener(FinishView context, View view)
	{
		owner = context;
		this.view = view;
	}
	final FinishView owner;
	public void onAnimationStart(Animation animaiton) {
	}

	public void onAnimationEnd(Animation animation) {
		final FinishView context = owner;
		final RaceActivity activity = GameInterface.getInstance().getRaceActivity();

		// The title reveals the background light, and each of the three star ids starts its own
		// fire animation and the star sound.
		if (view.getId() == IdIds.finish_win_title) {
			context.rootView.findViewById(IdIds.finish_win_breakground_light).setVisibility(
					View.VISIBLE);
		}
		Animation anim = AnimationUtils.loadAnimation(activity, AnimRes.finish_star_fire_anim);
		if (view.getId() == IdIds.finish_star_01) {
			context.rootView.findViewById(IdIds.finish_star_fire_01).startAnimation(anim);
			SoundManager.getInstance().playSound(RawRes.voice_win_star); 
		} else if (view.getId() == IdIds.finish_star_02) {
			context.rootView.findViewById(IdIds.finish_star_fire_02).startAnimation(anim);
			SoundManager.getInstance().playSound(RawRes.voice_win_star); 
		} else if (view.getId() == IdIds.finish_star_03) {
			context.rootView.findViewById(IdIds.finish_star_fire_03).startAnimation(anim);
			SoundManager.getInstance().playSound(RawRes.voice_win_star); 
		}
		// rewardIndex lives on the owner, so each listener in the chain carries on from where the
		// previous one stopped.
		owner.rewardIndex ++;
		if(owner.rewardIndex < 10) { 
			// skip the views that need no animation
			while(owner.animateStarView(owner.winViews[owner.rewardIndex], owner.rewardIndex)){
				owner.rewardIndex ++;
			}
			// Uses the index left after skipping, so winViews and winAnimIds must hold an entry at
			// that position.
			final Animation animStar = AnimationUtils.loadAnimation(activity, owner.winAnimIds[owner.rewardIndex]);
			animStar.setAnimationListener(new FinishStarAnimationListener(context, owner.winViews[owner.rewardIndex]));
			owner.winViews[owner.rewardIndex].startAnimation(animStar);
		} else {  
			context.playItemDropLights(); 

			final ImageView imgExtraGold = (ImageView) (context.rootView.findViewById(IdIds.extra_gold)); 
			final int extraGoldReward = owner.extraReward;
			if(owner.hasBonus){
				imgExtraGold.setVisibility(View.VISIBLE);
				Animation extraGoldAnim = AnimationUtils.loadAnimation(activity, AnimRes.alpha_full_star);
				imgExtraGold.startAnimation(extraGoldAnim);
			}
			owner.goldNumView.setVisibility(View.VISIBLE);
			SoundManager.getInstance().playSound(RawRes.voice_win_gold); 
			int duration = 0;
			final int totalDuration = 30;
			// count the gold number up in steps of 50 ms
			for (int i = 0; i < totalDuration; i++) {
				// With goldReward 100 and extraReward 50, step i=0 shows 5 and step i=29 shows
				// exactly 150.
				final int gold = (int) ((owner.goldReward + extraGoldReward) * (1.0f * (i + 1) / totalDuration));
				EngineHelper.handler.postDelayed(new GoldCountRunnable(this, context, gold),
						duration);
				// The thirty steps start at 0 ms and are spaced 50 ms apart, so the last runs at
				// 1450 ms and duration ends at 1500.
				duration += 50;
			}

			final Runnable runnable = new AdShowRunnable(this, imgExtraGold, activity);
			// The ad runs at 3500 ms, 2000 ms after the count-up has finished.
			EngineHelper.handler.postDelayed(runnable,
					(duration + 2000));
		}
	}

	public void onAnimationRepeat(Animation animation) {
	}
}
