/*
 * Runs the first stage of the third boss as a state machine stepped by onUpdate. ENTERING pauses
 * the race and slides the boss in, then shows the stage conversation or starts the race at once.
 * RUNNING sways the boss along x on a sine wave. EXITING stops the race clock and spawns the
 * explosions one by one before moving to READY_TO_EXIT. onInit must run before the other calls,
 * because it fetches the player's effect component and picks the explosion points, and onReset
 * puts everything back to NONE.
 */
package com.mz.racing.play.bossfight;

import android.os.Message;

import com.common.util.math.RandomUtil;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.event.TriggerListener;
import com.mz.racing.play.ConversationSystem;
import com.mz.racing.play.ParticleManager;
import com.mz.racing.play.RaceData;
import com.mz.racing.play.components.EffectComponent;
import com.mz.racing.util.GameLauncher;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.SimpleVector;

/**
 * First stage of the third boss. ENTERING slides the boss in over ENTER_TIME with the race paused,
 * RUNNING sways it sideways, EXITING fires the explosions one by one, then moves to
 * READY_TO_EXIT.
 */
public class ThreeBoss_Stage1 extends BossStage {

	final protected static float ENTER_DISTANCE = 1000.F;
	final protected static long ENTER_TIME = 4000L;
	final protected static int EXPLOSIVE_COUNT = 12;
	/**
	 * Explosion i is due at i * 500 ms after the exit starts, so the twelfth, with index 11, is
	 * due at 5500 ms.
	 */
	final protected static long EXIT_EXPLOSIVE_DURATION = 500L;
	final protected static float FREE_TRANS_X = 200.F;
	/**
	 * Radians per second, so one full sway takes about 6.3 seconds.
	 */
	final protected static double FREE_TRANS_X_SPEED = 1.;

	protected int mCurrentExplosiveId;
	protected SimpleVector[] mExplosivePoses = new SimpleVector[EXPLOSIVE_COUNT];
	protected boolean[] mExplosived = new boolean[EXPLOSIVE_COUNT];

	protected SimpleVector mTransOffset = SimpleVector.create();
	protected double mFreeTransXAngle;

	protected EffectComponent mPlayerEffect;

	protected boolean mbShowDialog_1;

	@Override
	public void onEnter() {
		mCurrentStage = STAGE.ENTERING;
		mCurrentTime = 0L;
		// Set to 2 while the stage enters or exits, and back to 0 once either ends.
		mPlayerEffect.endFrame = 2;
	}

	@Override
	public void onExit() {
		// The race timer stops while the exit explosions play.
		mRaceData.setUpdateRaceTime(false);
		mCurrentStage = STAGE.EXITING;
		mCurrentTime = 0L;
		mCurrentExplosiveId = 0;
		mPlayerEffect.endFrame = 2;
	}

	@Override
	public void onHit() {
		// Only when the random draw below 100 falls under 5 does a hit show an extra explosion.
		if (RandomUtil.nextFloatBelow(100.F) < 5.F) {
			int index = RandomUtil.nextInt(mExplosivePoses.length - 1);
			ParticleManager.getInstance().spawnDefault(mBossModel.getObject3d(),
					"boss_explode_more").setPosition(mExplosivePoses[index]);
			Util.playExploreVoice();
		}
	}

	@Override
	public void onInit(RaceData raceData) {
		super.onInit(raceData);
		mPlayerEffect = (EffectComponent) raceData.playerCar.getComponent(ComponentType.EFFECT);
		for (int i = 0; i < EXPLOSIVE_COUNT; i++) {
			// If nextFloat lies in [0, 1), points fall within x -200..200, y -12..48 and z -10..40
			// around the boss.
			mExplosivePoses[i] = SimpleVector.create((RandomUtil.nextFloat() - 0.5F) * 400.F,
					(RandomUtil.nextFloat() - 0.2F) * 60.F, (RandomUtil.nextFloat() - 0.2F) * 50.F);
			mExplosived[i] = false;
		}
		mbShowDialog_1 = true;
	}

	@Override
	public void onReset() {
		super.onReset();
		mCurrentStage = STAGE.NONE;
		mCurrentTime = 0L;
		mCurrentExplosiveId = 0;
		mPlayerEffect.endFrame = 0;
		for (int i = 0; i < EXPLOSIVE_COUNT; i++) {
			mExplosived[i] = false;
		}
		mTransOffset.set(0, 0, 0);
		mFreeTransXAngle = 0;
		// A later stage may have hidden the boss on its way out.
		mBossModel.getObject3d().b(true);
	}

	@Override
	public void onUpdate(long deltaTime) {
		// The whole update waits while the intro camera runs.
		if (mRaceData.mBossStageCameraTime) {
			// super.onUpdate is skipped as well while the camera runs.
			return;
		}
		if (mCurrentStage == STAGE.ENTERING) {
			// The flag is raised once 2000 ms of the entry have passed, when 2000 ms remain.
			if (mCurrentTime >= ENTER_TIME - 2000 && !mRaceData.mBossStageCameraStart) {
				mRaceData.mBossStageCameraStart = true;
			}
			// The race is paused only on the first entry frame, before any time has accrued.
			if (mCurrentTime == 0L) {
				mRaceData.setPaused(true);
			}
			mCurrentTime += deltaTime;
			if (mCurrentTime >= ENTER_TIME) {
				mPlayerEffect.endFrame = 0;
				mCurrentStage = STAGE.RUNNING;
				// The conversation is shown only when all three hold; its callback starts the race
				// once it ends, otherwise the race starts right away.
				if (mShowBossfightDialog && mbShowDialog_1 && mStageConversation != null) {
					ConversationSystem.getInstance().setCallback(new TriggerListener(this) {
						@Override
						public void onTriggered(Object arg0) {
							startRace();
						}
					});
					Message msg = Message.obtain();
					msg.what = 18;
					msg.obj = mStageConversation;
					GameViewManager.getInstance().handler.sendMessage(msg);
				} else {
					startRace();
				}
			} else {
				// The z offset falls linearly from ENTER_DISTANCE to 0.
				SimpleVector offset = BossAiBase.msTmpVec_0;
				// At 1000 ms, for example, the offset is 1000 * 3000 / 4000 = 750.
				offset.set(0, 0, ENTER_DISTANCE * (ENTER_TIME - mCurrentTime) / ENTER_TIME);
				mBossModel.translate(offset);
			}
		} else if (mCurrentStage == STAGE.RUNNING) {
			// The sway holds still during a skill or a pause.
			if (!isUsingSkill() && !mRaceData.isPaused()) {
				// After 500 ms the angle is 0.5 rad, and sin(0.5) * 200 gives an offset of about
				// 96. The wrap keeps the angle within 0 to 2π.
				mFreeTransXAngle += FREE_TRANS_X_SPEED * deltaTime * .001F;
				if (mFreeTransXAngle > Math.PI * 2.) {
					mFreeTransXAngle -= Math.PI * 2.;
				}
				mTransOffset.set((float) (Math.sin(mFreeTransXAngle) * FREE_TRANS_X), 0, 0);
			}
			// The held offset is applied every RUNNING frame, so a frozen sway keeps the boss
			// where it was.
			mBossModel.translate(mTransOffset);
		} else if (mCurrentStage == STAGE.EXITING) {
			mCurrentTime += deltaTime;
			// Checked before spawning, so READY_TO_EXIT comes one update after the last explosion.
			if (mCurrentExplosiveId >= mExplosivePoses.length) {
				mCurrentStage = STAGE.READY_TO_EXIT;
				mPlayerEffect.endFrame = 0;
			} else if (!mExplosived[mCurrentExplosiveId]
					&& mCurrentTime >= mCurrentExplosiveId * EXIT_EXPLOSIVE_DURATION) {
				ParticleManager.getInstance().spawnDefault(mBossModel.getObject3d(),
						"boss_explode_more").setPosition(mExplosivePoses[mCurrentExplosiveId]);
				mExplosived[mCurrentExplosiveId] = true;
				mCurrentExplosiveId++;
				Util.playExploreVoice();
			}
		}
		// The base update runs after the stage logic in every stage.
		super.onUpdate(deltaTime);
	}

	/**
	 * Starts the race clock and tells the view, then unpauses the race.
	 */
	protected void startRace() {
		GameLauncher.notifyClear();
		mRaceData.setUpdateRaceTime(true);
		Message msg = Message.obtain();
		msg.what = 9;
		GameViewManager.getInstance().handler.sendMessage(msg);
		// Unpausing comes last, after the clock and the view have been set.
		mRaceData.setPaused(false);
	}
}
