/*
 * Drives the primary boss's animations. Each boss state maps to an Animation built on the boss
 * model, and a clip is chosen only when the state changes. Entering a left or right turn plays an
 * intro clip and then a looping clip; returning to idle plays an outro clip before idle loops. The
 * listeners only chain to the next clip if the state has not moved on meanwhile. States with no
 * registered clip are logged and do not change the channel. Every frame, the wheel bones are also
 * updated.
 */
package com.mz.racing.play.bossfight;

import com.mz.jpctl.animation.Animation;
import com.mz.jpctl.animation.AnimationListener;
import com.mz.jpctl.debug.AssertUtil;
import com.mz.baseutils.Logger;
import com.mz.racing.util.ModelLoader;

import java.util.HashMap;
import java.util.Map;


public class PrimaryBoss extends BossAiBase {
	

	/**
	 * Filled by registerAnimMap, with one clip per state; registering a state again replaces its
	 * clip.
	 */
	protected Map<EAnimState, Animation> mAnimMap
	= new HashMap<EAnimState, Animation>();
	
	/**
	 * Bone names handed to ModelLoader.updateWheels on every update.
	 */
	protected String[] mBoneNames = new String[] {
		"Before_tire_jt",
		"After_tire_jt"
	};

	/**
	 * Clamps to [0, 1]; for example, 1.3 becomes 1 and -0.2 becomes 0.
	 */
	protected float checkPercent(float percent) {
		float value = percent;
		if (percent < 0) {
			value = 0;
		} else if (percent > 1) {
			value = 1;
		}
		return value;
	}

	protected void initAnimMap() {
		registerAnimMap(EAnimState.EIDLE, "jitter", 1);
		registerAnimMap(EAnimState.ESTRAFE, "gatlinggun", 1);
		registerAnimMap(EAnimState.EMAGAZINE_RECOIL, "recoil", 1);
	}

	@Override
	protected void onInit() {
		super.onInit();
		initAnimMap();		
	}

	@Override
	protected void onUpdate(long deltaTime) {
		super.onUpdate(deltaTime);
		ModelLoader.updateWheels(deltaTime, mBossModel, null, mBoneNames);
	}

	/**
	 * Holds a pose instead of playing. The clip is swapped only when it differs, and the channel
	 * is then paused at the clamped progress, so 0.5 shows the clip's midpoint frame.
	 */
	protected void playAnimNormalize(EAnimState animState, float fade, float percent) {
		if (mChannel.getAnimation() !=mAnimMap.get(animState)) {
			mChannel.setAnimation(mAnimMap.get(animState));
		}
		percent = checkPercent(percent);
		mChannel.pause();
		mChannel.setProgress(percent);
	}

	/**
	 * Unlike playAnimation, this asserts that the clip exists and slows the strafe clip to speed
	 * 0.8. It sets the listener after play starts.
	 */
	protected void playAnimNormalize(EAnimState animState,
			AnimationListener animCallback) {
		Animation newAnim = mAnimMap.get(animState);
		AssertUtil.checkNotNull(newAnim);
		
		mChannel.setAnimation(newAnim);
		if (animState == EAnimState.ESTRAFE) {
			mChannel.setSpeed(0.8F);
		}
		mChannel.play();
		mChannel.setListener(animCallback);
		
	}

	@Override
	protected void playAnimation() {
		super.playAnimation();
		// When the state is unchanged, nothing restarts, so a looping clip keeps running.
		if (mCurrentAnimState == mLastAnimState) {
			
		} else {
			if (mCurrentAnimState == EAnimState.ELEFT) {
				// The intro plays once; its finish listener starts the loop only if the boss is
				// still turning left.
				playAnimation(EAnimState.ELEFT_0, false, new AnimationListener() {

					@Override
					public void OnAnimationFinish(Animation src) {
						if (mCurrentAnimState == EAnimState.ELEFT) {
							playAnimation(EAnimState.ELEFT_1, true, null);
						}
					}
				});
			} else if (mCurrentAnimState == EAnimState.ERIGHT) {
				playAnimation(EAnimState.ERIGHT_0, false, new AnimationListener() {

					@Override
					public void OnAnimationFinish(Animation src) {
						if (mCurrentAnimState == EAnimState.ERIGHT) {
							playAnimation(EAnimState.ERIGHT_1, true, null);
						}
					}
				});
			} else if (mCurrentAnimState == EAnimState.EIDLE) {
				// The previous state selects which turn-out clip plays before idle.
				if (mLastAnimState == EAnimState.ELEFT) {
					playAnimation(EAnimState.ELEFT_2, false, new AnimationListener() {

						@Override
						public void OnAnimationFinish(Animation src) {
							if (mCurrentAnimState == EAnimState.EIDLE) {
								playAnimation(EAnimState.EIDLE, true, null);
							}
						}
					});
				} else if (mLastAnimState == EAnimState.ERIGHT) {
					playAnimation(EAnimState.ERIGHT_2, false, new AnimationListener() {

						@Override
						public void OnAnimationFinish(Animation src) {
							if (mCurrentAnimState == EAnimState.EIDLE) {
								playAnimation(EAnimState.EIDLE, true, null);
							}
						}
					});
				} else {
					playAnimation(EAnimState.EIDLE, true, null);
				}
			} else {
				// Any other state that follows a turn goes to idle rather than to the new state's
				// own clip.
				if (mLastAnimState == EAnimState.ELEFT
						|| mLastAnimState == EAnimState.ERIGHT) {
					playAnimation(EAnimState.EIDLE, true, null);
				} else {
					playAnimation(mCurrentAnimState, true, null);
				}
			}
		}
		// This is recorded after the dispatch so that the next call compares against the current
		// state.
		mLastAnimState = mCurrentAnimState;
	}
	
	/**
	 * A null listener leaves the channel's previous listener in place. The loop flag is set after
	 * play starts.
	 */
	protected void playAnimation(EAnimState animState, boolean loop, AnimationListener listener){
		Animation newAnim = mAnimMap.get(animState);
		if (newAnim != null) {
			mChannel.setAnimation(newAnim);
			mChannel.play();
			
			mChannel.setLoop(loop);
			if (listener != null) {
				mChannel.setListener(listener);
			}
			
		} else {
			Logger.error("Error: ComAnimationController. Not find Aniamtion for state"
					+ animState.toString());
		}
		
	}
	
	/**
	 * Builds the clip by name on the boss's main object, in the given layer, and stores it under
	 * the state.
	 */
	protected void registerAnimMap(EAnimState animState,
			String animName, int layer) {
		Animation newAnim = new Animation(animName, mBossModel.getObject3d(), layer);
		AssertUtil.checkNotNull(newAnim);
		mAnimMap.put(animState, newAnim);
	}
}
