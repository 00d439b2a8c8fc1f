/*
 * Drives the third boss's animation from a state field. onInit builds one Animation per state on
 * the boss model. Each playAnimation call switches the channel's clip only when mCurrentAnimStates
 * differs from the state it last played. onUpdate also measures how far the model moved along x
 * since the previous frame. resetState returns to idle and clears the last-played state, so the
 * next playAnimation starts a clip.
 */
package com.mz.racing.play.bossfight;

import com.mz.jpctl.animation.Animation;
import com.mz.jpctl.animation.AnimationListener;
import com.mz.baseutils.Logger;
import com.mz.racing.view2d.util.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * AI of the third boss. Its skills set mCurrentAnimStates; the clip changes when the state does.
 * Summoning and the sound wave play once and go back to idle; the other states loop.
 */
public class ThreeBoss extends BossAiBase {

	/**
	 * NONE has no animation; it only marks that no clip has been played yet.
	 */
	public static enum EAnimStats {
		NONE,
		/** 待机 */
		EIDIN,
		/** 护盾 */
		EHUDUN,
		/** 护盾释放 */
		EHUDUNSHIFANG,
		/** 瘫痪 */
		ETANHUAN,
		/** 声波 */
		ESHENGBO,
		/** 召唤小弟 */
		EXIAODI,
	}

	/**
	 * Filled by initAnimMap; a state with no entry makes playAnimation log an error instead of
	 * switching clips.
	 */
	protected Map<EAnimStats, Animation> mAnimMap = new HashMap<EAnimStats, Animation>();

	public EAnimStats mCurrentAnimStates = EAnimStats.EIDIN;
	/**
	 * NONE after reset, so the first playAnimation starts a clip even when the current state is
	 * EIDIN.
	 */
	public EAnimStats mLastAnimAnimStats = EAnimStats.NONE;

	protected float mBossLastX;
	/**
	 * Frame-to-frame change of the model's x; for example, x of 120 then 135 gives 15.
	 */
	protected float mBossMoveOfX;

	/**
	 * How far the boss moved along x in the last frame.
	 */
	public float getBossMoveOfX() {
		return mBossMoveOfX;
	}

	protected void initAnimMap() {
		registerAnimMap(EAnimStats.EIDIN, "idle", 1);
		registerAnimMap(EAnimStats.EHUDUN, "shield", 1);
		registerAnimMap(EAnimStats.EHUDUNSHIFANG, "shield_release", 1);
		registerAnimMap(EAnimStats.ETANHUAN, "stun", 1);
		registerAnimMap(EAnimStats.ESHENGBO, "sound_wave", 1);
		registerAnimMap(EAnimStats.EXIAODI, "summon", 1);
	}

	@Override
	protected void onInit() {
		super.onInit();
		initAnimMap();
	}

	@Override
	protected void onUpdate(long deltaTime) {
		super.onUpdate(deltaTime);
		float x = mBossModel.position(Util.tmpVectorC).x;
		mBossMoveOfX = x - mBossLastX;
		mBossLastX = x;
	}

	@Override
	protected void playAnimation() {
		super.playAnimation();
		// Only a state change restarts the clip, so a looping clip is not restarted on every call.
		if (mCurrentAnimStates == mLastAnimAnimStats) {
			return;
		}
		// Kept final so the listener can check that the state is still the one its clip was
		// started for.
		final EAnimStats state = mCurrentAnimStates;
		Animation anim = mAnimMap.get(state);
		if (anim != null) {
			boolean once = state == EAnimStats.ESHENGBO || state == EAnimStats.EXIAODI;
			mChannel.setAnimation(anim);
			mChannel.setLoop(!once);
			mChannel.play();
			// Looping states get no listener; one-shot states get one that drops back to idle.
			mChannel.setListener(!once ? null : new AnimationListener() {

				@Override
				public void OnAnimationFinish(Animation src) {
					// If a skill switched to EHUDUN while the sound wave played, the wave's end
					// leaves EHUDUN in place.
					if (mCurrentAnimStates == state) {
						mCurrentAnimStates = EAnimStats.EIDIN;
					}
				}
			});
		} else {
			Logger.error("ThreeBoss: no animation for state " + state.toString());
		}
		// Recorded even when no animation exists, so the error is logged once per state change
		// rather than every frame.
		mLastAnimAnimStats = state;
	}

	protected void registerAnimMap(EAnimStats animState, String animName, int layer) {
		mAnimMap.put(animState, new Animation(animName, mBossModel.getObject3d(), layer));
	}

	@Override
	protected void resetState() {
		super.resetState();
		mCurrentAnimStates = EAnimStats.EIDIN;
		mLastAnimAnimStats = EAnimStats.NONE;
		mBossMoveOfX = 0;
		// Starting from the current x means the first frame after a reset reports no movement.
		mBossLastX = mBossModel.position(Util.tmpVectorC).x;
	}
}
