/*
 * Runs the second stage of the final boss fight. On entry it puts the boss in the air; if the
 * stage conversation is enabled, it pauses the boss fight until the conversation's callback
 * resumes it. While the stage is running, each frame shrinks the boss's camera distance toward
 * 600, lowers the boss to a fixed height, and then sways it along two sine curves. The accumulated
 * mFlyOffset is translated onto the boss model every frame before the superclass update runs.
 * While the stage is exiting, the offset eases back toward the origin.
 */
package com.mz.racing.play.bossfight;

import android.os.Message;

import com.common.util.math.RandomUtil;
import com.mz.jpctl.math.VectorMath;
import com.mz.jpctl.event.TriggerListener;
import com.mz.racing.play.ConversationSystem;
import com.mz.racing.play.RaceData;
import com.mz.racing.view2d.game.GameViewManager;
import com.threed.jpct.SimpleVector;

public class FinalBoss_Stage2 extends FinalBoss_Stage1 {
	
	/**
	 * Target camera distance. onUpdate only pulls a larger distance down toward this value; a
	 * smaller distance is left untouched.
	 */
	final protected static float DISTANCE_TO_PLAYER = 600.F;
	
	/**
	 * Height the boss descends to in FLY_LOW, and the centre line it bobs around in FREE_FLY.
	 */
	final protected static float HEIGHT_OFFSET = -40.F;
	
	/**
	 * Sway amplitudes and angular speeds in radians per second: x completes a cycle in about 6.28
	 * s, and y in about 3.14 s.
	 */
	final protected static float FREE_FLY_X = 200.F;
	final protected static double FREE_FLY_X_SPEED = 1.;
	final protected static float FREE_FLY_Y = 30.F;
	final protected static double FREE_FLY_Y_SPEED = 2.;
	
	/**
	 * onEnter sets this to FLY_LOW, so each entry starts with the descent before free flight.
	 */
	protected FLY_MODE mFlyMode = FLY_MODE.NONE;
	protected SimpleVector mFlyOffset = SimpleVector.create();
	protected double mFreeFlyXAngle;
	protected double mFreeFlyYAngle;
	
	/**
	 * onInit sets this to true; it gates the conversation in onEnter.
	 */
	protected boolean mbShowDialog_2;
	
	public FinalBoss_Stage2() {
		super();
		mStageModelName = "stage_2";
	}

	@Override
	public void onEnter() {
		mBossAi.setInAir(true);
		mFlyMode = FLY_MODE.FLY_LOW;
		
		if (mShowBossfightDialog && mbShowDialog_2 && mStageConversation != null) {
			// NONE makes onUpdate skip both the running and the exiting branches while the
			// conversation is on screen.
			mCurrentStage = STAGE.NONE;
			BossFightSystem.getInstance().pause(true);
			
			ConversationSystem.getInstance().setCallback(new TriggerListener(this) {
				
				@Override
				public void onTriggered(Object arg0) {
					BossFightSystem.getInstance().pause(false);
					
					mCurrentStage = STAGE.RUNNING;
					mRaceData.setUpdateRaceTime(true);
				}
			});
			// ask the game view to show the stage conversation
			Message msg = Message.obtain();
			msg.what = 18;
			msg.obj = mStageConversation;
			GameViewManager.getInstance().handler.sendMessage(msg);
			
		} else {
			mCurrentStage = STAGE.RUNNING;
			mRaceData.setUpdateRaceTime(true);
		}
	}
	
	@Override
	public void onInit(RaceData raceData) {
		super.onInit(raceData);
		
		for (int i = 0; i < EXPLOSIVE_COUNT; i++) {
			mExplosivePoses[i].set((RandomUtil.nextFloat()
					- 0.5F) * 250.F, (RandomUtil.nextFloat() - 0.7F) * 40.F, (RandomUtil.nextFloat() - 0.2F) * 20.F);
			mExplosived[i] = false;
		}
	
		mbShowDialog_1 = false;
		mbShowDialog_2 = true;
	}
	
	@Override
	public void onReset() {
		super.onReset();
		mFlyOffset.set(0, 0, 0);
		mFreeFlyXAngle = 0;
		mFreeFlyYAngle = 0;
	}

	@Override
	public void onUpdate(long deltaTime) {
		// deltaTime arrives in milliseconds; the sway angles advance in seconds.
		float deltaTimeSecond = deltaTime * .001F;
		if (mCurrentStage == STAGE.RUNNING) {
			float distaceToCamera = mBossAi.getDistanceToCamera();
			// Nudges the distance toward DISTANCE_TO_PLAYER with a step argument of 0.1 each
			// frame, and snaps to it exactly once it is within 0.01.
			if (distaceToCamera > DISTANCE_TO_PLAYER) {
				if (Math.abs(DISTANCE_TO_PLAYER - mBossAi.getDistanceToCamera()) > 0.01F) {
					float newDistance = RandomUtil.moveTowards(mBossAi.getDistanceToCamera(),
							DISTANCE_TO_PLAYER, 0.1F);
					mBossAi.setDistanceToCamera(newDistance);
				} else {
					mBossAi.setDistanceToCamera(DISTANCE_TO_PLAYER);
				}
			}

			if (mFlyMode == FLY_MODE.FLY_LOW) {
				// Once the height is within 0.01 of -40, it snaps there and hands over to
				// FREE_FLY, so the sway starts from the exact centre line.
				if (Math.abs(mFlyOffset.y - HEIGHT_OFFSET) < 0.01F) {
					mFlyMode = FLY_MODE.FREE_FLY;
					mFlyOffset.y = HEIGHT_OFFSET;
				} else {
					mFlyOffset.y = RandomUtil.moveTowards(mFlyOffset.y,
							HEIGHT_OFFSET, 0.1F);
				}
			} else if (mFlyMode == FLY_MODE.FREE_FLY) {
				// At 60 fps, deltaTimeSecond is about 0.0167, so the x angle grows by about 0.0167
				// and the y angle by about 0.033 per frame.
				mFreeFlyXAngle += FREE_FLY_X_SPEED * deltaTimeSecond;
				mFreeFlyYAngle += FREE_FLY_Y_SPEED * deltaTimeSecond;
				// The wrap keeps the angles bounded without changing their sine.
				if (mFreeFlyXAngle > Math.PI * 2.) {
					mFreeFlyXAngle -= Math.PI * 2.;
				}
				if (mFreeFlyYAngle > Math.PI * 2.) {
					mFreeFlyYAngle -= Math.PI * 2.;
				}
				// x swings between -200 and 200, and y between -70 and -10 (−40 ± 30); z keeps
				// whatever it already held.
				mFlyOffset.set((float) (Math.sin(mFreeFlyXAngle) * FREE_FLY_X),
						(float) (Math.sin(mFreeFlyYAngle) * FREE_FLY_Y) + HEIGHT_OFFSET,
						mFlyOffset.z);
			}
			mBossAi.mBossModel.translate(mFlyOffset);
		} else if (mCurrentStage == STAGE.EXITING) {
			// Blends the offset toward the origin with factor 0.1 every frame, so the boss eases
			// back to its unshifted position.
			VectorMath.lerp(mFlyOffset, SimpleVector.ORIGIN, 0.1F, mFlyOffset);
			mBossAi.mBossModel.translate(mFlyOffset);
		}
		
		// The superclass update runs after this stage's translation has been applied.
		super.onUpdate(deltaTime);
	}
	
	public enum FLY_MODE {
		NONE,
		FLY_LOW,
		FREE_FLY,
	}

}
