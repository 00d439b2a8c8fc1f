/*
 * Runs the primary boss stage as a state machine driven by onUpdate: ENTERING, then RUNNING, then
 * EXITING, then READY_TO_EXIT. During ENTERING, the boss slides in over 4000 ms from 1000 units
 * away, the player gets a one-time bullet guide, and then the race starts either directly or from
 * the stage conversation's callback. During RUNNING, the boss sways sideways on a sine curve, and
 * its x movement sets the turn animation state. During EXITING, 12 explosions spawn 500 ms apart,
 * after which the stage becomes READY_TO_EXIT. The whole update is skipped while
 * mRaceData.mBossStageCameraTime is set.
 */
package com.mz.racing.play.bossfight;

import android.os.Message;

import com.common.util.math.RandomUtil;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ConversationSystem;
import com.mz.racing.play.ParticleManager;
import com.mz.racing.play.RaceData;
import com.mz.racing.play.components.EffectComponent;
import com.mz.racing.util.GameLauncher;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;
import com.mz.jpctl.event.TriggerListener;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.Map;


public class PrimaryBoss_Stage1 extends BossStage {
	
	/**
	 * Entrance length and start distance: the z offset falls linearly from 1000 to 0 over 4000 ms.
	 */
	final protected static float ENTER_DISTANCE = 1000.F;
	final protected static long ENTER_TIME = 4000L;
	final protected static int EXPLOSIVE_COUNT = 12;
	final protected static long EXIT_EXPLOSIVE_DURATION = 500L;
	final protected static float FREE_TRANS_X = 200.F;
	final protected static double FREE_TRANS_X_SPEED = 1.;
	
	/**
	 * 4000 - 1400 = 2600 ms into the entrance.
	 */
	protected static final long NEW_PLAYER_GUID_TIME = ENTER_TIME - 1400L;
	
	/**
	 * The model's extra objects plus its main object under "mainPart"; setPrimaryBossVisiable
	 * toggles all of them.
	 */
	protected Map<String, Object3D> mBossPartsMap;
	
	protected String mStageModelName = "tire_1";
	
	protected int mCurrentExplosiveId;
	/**
	 * Explosion offsets on the boss object, used both by random hit explosions and by the exit
	 * sequence.
	 */
	protected SimpleVector[] mExplosivePoses = new SimpleVector[EXPLOSIVE_COUNT];
	protected boolean[] mExplosived = new boolean[EXPLOSIVE_COUNT];
	
	/**
	 * Sentinel meaning "no previous x yet"; setBossTurnState skips the comparison while it holds.
	 */
	protected float mBossLastX = 9.99E30F;
	protected float mBossCurrentX;
	protected float mBossWidth;
	protected float mTotalTransWidth;
	protected float mGap;
	
	protected SimpleVector mTransOffset = SimpleVector.create();
	protected double mFreeTransXAngle;
	
	protected EffectComponent mPlayerEffect;
	
	protected boolean mbShowDialog_1;
	
	public PrimaryBoss_Stage1() {
		super();
	}
	
	protected void initPrimaryBossParts() {
		// The main object is added to this map so that visibility toggles cover it too. When the
		// map is null, nothing is toggled.
		mBossPartsMap = mBossModel.getExtraObject3ds();
		Object3D mainObj = mBossModel.getObject3d();
		if (mBossPartsMap != null) {
			mBossPartsMap.put("mainPart", mainObj);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onEnter() {
		// The race is paused for the entrance and only unpaused in startRace.
		mCurrentStage = STAGE.ENTERING;
		mCurrentTime = 0L;
		mPlayerEffect.endFrame = 2;
		mRaceData.setPaused(true);
		mBossAi.mCurrentAnimState = BossAiBase.EAnimState.EIDLE;
	}
	
	@Override
	public void onExit() {
		// Race time stops counting, and the explosion index restarts so the exit sequence begins
		// with the first offset.
		mRaceData.setUpdateRaceTime(false);
		mCurrentStage = STAGE.EXITING;
		mCurrentTime = 0L;
		mCurrentExplosiveId = 0;
		mPlayerEffect.endFrame = 2;
	}

	@Override
	public void onHit() {
		// Roughly a 5% chance per hit of an extra explosion at one of the stored offsets.
		boolean explosive = RandomUtil.nextFloatBelow(100.F) < 5.F;
		if (explosive) {
			int index = RandomUtil.nextInt(mExplosivePoses.length - 1);
			ParticleManager.getInstance().spawnDefault(mBossModel.getObject3d(), 
					"boss_explode_more")
					.setPosition(mExplosivePoses[index]);
			
			Util.playExploreVoice();
		}
	}

	@Override
	public void onInit(RaceData raceData) {
		super.onInit(raceData);
		mPlayerEffect = (EffectComponent)raceData.playerCar
				.getComponent(ComponentType.EFFECT);
		initPrimaryBossParts();
		
		for (int i = 0; i < EXPLOSIVE_COUNT; i++) {
			// Offsets fall within x in [-200, 200), y in [-12, 48) and z in [-10, 40) relative to
			// the boss object.
			mExplosivePoses[i] = SimpleVector.create((RandomUtil.nextFloat()
					- 0.5F) * 400.F, (RandomUtil.nextFloat() - 0.2F) * 60.F, (RandomUtil.nextFloat() - 0.2F) * 50.F);
			mExplosived[i] = false;
		}
	
		mTotalTransWidth = 1100 / 2.F - mBossWidth;
		mGap = 550 / 2.F - mBossWidth / 2.F;
		mBossWidth = mBossModel.widthX;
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
		setPrimaryBossVisiable(true);
	}

	@Override
	public void onUpdate(long deltaTime) {
		
		// While the camera-time flag is set, nothing advances, including the superclass update.
		if (mRaceData.mBossStageCameraTime == false) {
			// At 2000 ms into the entrance, this sets the camera-start flag once.
			if (mCurrentTime >= ENTER_TIME - 2000
					&& mRaceData.mBossStageCameraStart == false) {
				mRaceData.mBossStageCameraStart = true;
			}
			
			float deltaTimeSecond = deltaTime * .001F;
			SimpleVector boss_initial_pos = BossAiBase.msTmpVec_0;
			if (mCurrentStage == STAGE.ENTERING) {
				mCurrentTime += deltaTime;
				
				// The guide fires once: the flag is cleared and saved so that later fights skip
				// it.
				if ( mCurrentTime >= NEW_PLAYER_GUID_TIME
						&& PlayerInfo.getInstance().mGuidBossBullet) {
					RaceActivity raceAcivity = GameInterface.getInstance().getRaceActivity();
					PlayerInfo.getInstance().mGuidBossBullet = false;
					guidPlayerBullet();
					if (raceAcivity != null) {
						Init.save(raceAcivity);
					}
				}
				
				if (mCurrentTime >= ENTER_TIME) {
					mPlayerEffect.endFrame = 0;
					mCurrentStage = STAGE.RUNNING;
					
					// With the conversation enabled, the race starts from its callback; otherwise
					// it starts immediately.
					if (mShowBossfightDialog && mbShowDialog_1 && mStageConversation != null) {
						ConversationSystem.getInstance().setCallback(new TriggerListener(this) {
							@Override
							public void onTriggered(Object arg0) {
								startRace();
							}
						});
						// ask the game view to show the stage conversation
						Message msg = Message.obtain();
						msg.what = 18;
						msg.obj = mStageConversation;
						GameViewManager.getInstance().handler.sendMessage(msg);
					} else {
						startRace();
					}
					
				} else {
					// The z offset shrinks with time; for example, at 1000 ms it is 1000 × 3000 /
					// 4000 = 750, and at 4000 ms it reaches 0.
					boss_initial_pos.set(0,
							0,
							ENTER_DISTANCE * (ENTER_TIME - mCurrentTime) / ENTER_TIME);
					mBossModel.translate(boss_initial_pos);
				}
			} else if (mCurrentStage == STAGE.RUNNING) {
				// While a skill is in use or the race is paused, the angle freezes, but the last
				// offset is still applied.
				if (!isUsingSkill() && !mRaceData.isPaused()) {
					mFreeTransXAngle += FREE_TRANS_X_SPEED * deltaTimeSecond;
					if (mFreeTransXAngle > Math.PI * 2.) {
						mFreeTransXAngle -= Math.PI * 2.;
					}
					mTransOffset.set((float) (Math.sin(mFreeTransXAngle) * FREE_TRANS_X),
							0,
							0);
				}
				mBossModel.translate(mTransOffset);
				setBossTurnState();
			} else if (mCurrentStage == STAGE.EXITING) {
				mCurrentTime += deltaTime;
				// After all 12 explosions, the stage becomes READY_TO_EXIT; the boss is hidden
				// only if this is the final stage.
				if (mCurrentExplosiveId >= mExplosivePoses.length) {
					if (mBossAi.mCurrentStage.isFinalStage()) {
						setPrimaryBossVisiable(false);
					}
					mCurrentStage = STAGE.READY_TO_EXIT;
					mPlayerEffect.endFrame = 0;
				} else if (!mExplosived[mCurrentExplosiveId] 
						&& mCurrentTime >= mCurrentExplosiveId * EXIT_EXPLOSIVE_DURATION) {
					// Explosion i spawns once mCurrentTime reaches i × 500 ms (0, 500, …, 5500).
					// At most one spawns per frame.
					ParticleManager.getInstance().spawnDefault(mBossModel.getObject3d(), 
							"boss_explode_more")
							.setPosition(mExplosivePoses[mCurrentExplosiveId]);
					mExplosived[mCurrentExplosiveId] = true;
					mCurrentExplosiveId++;
					Util.playExploreVoice();
				}
				
			}
			super.onUpdate(deltaTime);
		}
	}
	
	protected void setPrimaryBossVisiable(boolean visiable) {
		if (mBossPartsMap != null) {
			for (Map.Entry<String, Object3D> entry : mBossPartsMap.entrySet()) {
				if (entry.getValue() != null) {
					entry.getValue().setVisibility(visiable);
				}
			}
		}
	}
	
	protected void setBossTurnState() {
		mBossCurrentX = mBossModel.position(Util.tmpVectorB).x;
		// A ±0.000001 dead zone separates right, left and idle; the first call only records x.
		if (mBossLastX!=9.99E30F) {
			if (mBossCurrentX - mBossLastX > 0.000001F) {
				mBossAi.mCurrentAnimState = BossAiBase.EAnimState.ERIGHT;
			} else if (mBossCurrentX - mBossLastX < -0.000001F) {
				mBossAi.mCurrentAnimState = BossAiBase.EAnimState.ELEFT;
			} else {
				mBossAi.mCurrentAnimState = BossAiBase.EAnimState.EIDLE;
			}
		}
		mBossLastX = mBossCurrentX;
	}
	
	/**
	 * Resumes the race: race time updates again, the game view is notified, and the pause set in
	 * onEnter is cleared.
	 */
	protected void startRace() {
		GameLauncher.notifyClear();
		
		mRaceData.setUpdateRaceTime(true);
		
		Message msg = Message.obtain();
		msg.what = 9;
		GameViewManager.getInstance().handler.sendMessage(msg);
		
		mRaceData.setPaused(false);
	}
	/**
	 * Sends the bullet-guide message to the game view's handler.
	 */
	private void guidPlayerBullet() {
		Message msg = Message.obtain();
		msg.what = 100;
		GameViewManager.getInstance().handler.sendMessage(msg);
	}

}
