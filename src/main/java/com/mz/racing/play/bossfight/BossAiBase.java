package com.mz.racing.play.bossfight;

import android.os.Message;

import com.mz.jpctl.anim.AnimeChannel;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.event.TriggerListener;
import com.mz.jpctl.util.EngineHelper;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.components.AiComponent;
import com.mz.racing.play.components.ScoreComponent;
import com.mz.racing.play.shoot.MachineGun;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;
import java.util.Map;

/**
 * AI of the boss car. Once the fight starts it keeps the boss mDistanceToCamera ahead of the
 * camera, runs its stages in turn, takes damage (shield first) and reports HP to the HUD. When the
 * last stage has played out, or the boss has escaped, the boss is killed and the HUD shows the KO.
 */
public abstract class BossAiBase extends AiComponent {

	/**
	 * Shared static scratch values. Their contents do not last across calls.
	 */
	public static SimpleVector msTmpVec_0 = SimpleVector.create();
	public static SimpleVector msTmpVec_1 = SimpleVector.create();
	public static Matrix msTmpMtx_0 = new Matrix();

	/** Distance the boss keeps ahead of the camera. */
	protected static final float DISTANCE_TO_CAMERA = 800.F;

	public static enum EAnimState {
		EIDLE,
		ELEFT,
		ELEFT_0,
		ELEFT_1,
		ELEFT_2,
		ERIGHT,
		ERIGHT_0,
		ERIGHT_1,
		ERIGHT_2,
		ESTRAFE,
		EMAGAZINE_DOWN,
		EMAGAZINE_RECOIL,
	}

	protected BossFightData mRaceData;

	//model相关
	protected ModelComponent mBossModel;
	protected ModelComponent mPlayerModel;
	protected ModelComponent[] mNpcModels;

	//动画相关
	protected AnimeChannel mChannel;
	protected EAnimState mCurrentAnimState = EAnimState.EIDLE;
	protected EAnimState mLastAnimState;

	//阶段相关
	protected ArrayList<BossStage> mStages = new ArrayList<BossStage>();
	protected BossStage mCurrentStage;
	protected int mStageIndex = -1;

	//血量
	protected float mFullHp = 100.F;
	protected float mHp = 100.F;
	protected boolean mHasSkillShield;
	protected float mShieldFullHp;
	protected float mShieldHp;

	protected boolean mStartPlay;
	protected boolean mKilled;
	protected boolean mEscaped;
	protected boolean mInAir;

	//Transform相关
	protected float mDistanceToCamera = DISTANCE_TO_CAMERA;
	protected SimpleVector mCachedBossPos = SimpleVector.create();
	protected SimpleVector mCachedPlayerPos = SimpleVector.create();
	protected SimpleVector mCachedCameraPos = SimpleVector.create();
	protected float mBossMoveDistanceZ;
	protected float mPlayerMoveDistanceZ;

	protected TriggerListener mOnHitListener = null;
	protected TriggerListener mOnUpdateListener = null;
	protected TriggerListener mOnResetListener = null;

	public void addStage(BossStage stage) {
		mStages.add(stage);
	}

	@Override
	public void destroy() {
		super.destroy();
		if (mGameEntity != null) {
			mGameEntity.getHitListeners().remove(mOnHitListener);
			mGameEntity.getUpdateListeners().remove(mOnUpdateListener);
			mGameEntity.getResetListeners().remove(mOnResetListener);
		}
		for (int i = 0; i < mStages.size(); i++) {
			mStages.get(i).onDestroy();
		}
		mStages.clear();
		mCurrentStage = null;
		if (mChannel != null) {
			mChannel.release();
		}
	}

	/**
	 * The boss leaves the fight: its stage flies it away and kills it, not counted as the
	 * player's kill. Only the first call counts.
	 */
	public void escape() {
		if (mCurrentStage != null && !mEscaped && !mKilled) {
			mEscaped = true;
			mCurrentStage.onEscape();
		}
	}

	public ModelComponent getBossModel() {
		return mBossModel;
	}

	public float getBossMoveDistanceZ() {
		return mBossMoveDistanceZ;
	}

	public SimpleVector getCachedBossPos() {
		return mCachedBossPos;
	}

	public SimpleVector getCachedCameraPos() {
		return mCachedCameraPos;
	}

	public SimpleVector getCachedPlayerPos() {
		return mCachedPlayerPos;
	}

	public float getDistanceToCamera() {
		return mDistanceToCamera;
	}

	public float getFullHp() {
		return mFullHp;
	}

	public float getHp() {
		return mHp;
	}

	public boolean getIsStartPlay() {
		return mStartPlay;
	}

	public ModelComponent[] getNpcModels() {
		return mNpcModels;
	}

	public float getPlayerMoveDistanceZ() {
		return mPlayerMoveDistanceZ;
	}

	public float getShieldHp() {
		return mShieldHp;
	}

	public boolean isInAir() {
		return mInAir;
	}

	public boolean isKilled() {
		return mKilled;
	}

	public boolean isKilledByPlayer() {
		return mKilled && !mEscaped;
	}

	/**
	 * Damage counts only while the current stage runs. It goes to the skill shield while that is
	 * up, else to HP, which never falls below the stage's minimum, so each stage ends at its own
	 * threshold. The HUD is told the new value even for zero damage.
	 */
	public void loseHPByAlways(float damage) {
		if (mCurrentStage != null && mCurrentStage.getStage() == BossStage.STAGE.RUNNING && !mKilled) {
			if (mHasSkillShield) {
				mShieldHp = Math.max(0, mShieldHp - damage);
			} else {
				mHp = Math.max(mCurrentStage.getMinHp(), mHp - damage);
			}
			if (damage > 0) {
				mCurrentStage.onHit();
			}
		}
		if (mHasSkillShield) {
			sendHpMessage(2, (int) (mShieldHp * 100 / mShieldFullHp));
		} else {
			sendHpMessage(1, (int) mHp);
		}
	}

	@Override
	protected void onAddedToGameEntity(Entity entity) {
		super.onAddedToGameEntity(entity);
		mOnUpdateListener = new TriggerListener(this) {
			@Override
			public void onTriggered(Object data) {
				((BossAiBase) mOwner).update((Long) data);
			}
		};
		mOnHitListener = new TriggerListener(this) {
			@Override
			public void onTriggered(Object source, float damage) {
				((BossAiBase) mOwner).onHit((Entity) source, (int) damage);
			}
		};
		mOnResetListener = new TriggerListener(this) {
			@Override
			public void onTriggered(Object data) {
				((BossAiBase) mOwner).reset();
			}
		};
		entity.getUpdateListeners().add(mOnUpdateListener);
		entity.getHitListeners().add(mOnHitListener);
		entity.getResetListeners().add(mOnResetListener);
	}

	/**
	 * Hits count only while the boss is in the fight.
	 */
	public void onHit(Entity source, int damage) {
		if (mStartPlay) {
			loseHPByAlways(damage);
		}
	}

	/**
	 * Runs on the first update, once every car of the race exists.
	 */
	protected void onInit() {
		mRaceData = (BossFightData) GameInterface.getInstance().getRace().getRaceData();
		mBossModel = (ModelComponent) mGameEntity.getComponent(ComponentType.MODEL3D);
		mPlayerModel = (ModelComponent) mRaceData.playerCar.getComponent(ComponentType.MODEL3D);
		if (mRaceData.npcCars != null) {
			mNpcModels = new ModelComponent[mRaceData.npcCars.length];
			for (int i = 0; i < mRaceData.npcCars.length; i++) {
				mNpcModels[i] = (ModelComponent) mRaceData.npcCars[i].getComponent(ComponentType.MODEL3D);
			}
		} else {
			mNpcModels = null;
		}
		mChannel = new AnimeChannel();
		for (int i = 0; i < mStages.size(); i++) {
			mStages.get(i).onInit(mRaceData);
		}
		resetState();
	}

	/**
	 * The boss is dying: the guns stop. A kill by the player marks the player's score, which the
	 * kill objectives read.
	 */
	public void onKilling() {
		mKilled = true;
		if (!mEscaped) {
			ScoreComponent score = (ScoreComponent) mRaceData.playerCar.getComponent(ComponentType.SCORE);
			if (score != null) {
				score.setActive(true);
			}
		}
		stopShoot();
	}

	/**
	 * Shows the final KO; its end finishes the race.
	 */
	public void onKilled() {
		sendKoMessage(0);
	}

	protected void onUpdate(long deltaTime) {
		updateCachedPositions();
		if (mStartPlay && mCurrentStage != null) {
			// The stage adds its offsets to this base position during its update. While the intro
			// camera looks at the boss, the boss keeps to the player instead of the camera.
			float baseZ = mRaceData.mBossStageCameraTime ? mCachedPlayerPos.z : mCachedCameraPos.z;
			mBossModel.clearTranslation();
			msTmpVec_0.set(0, 0, baseZ + mDistanceToCamera);
			mBossModel.translate(msTmpVec_0);
			SimpleVector bossPos = mBossModel.position(Util.tmpVectorC);
			mBossMoveDistanceZ = bossPos.z - mCachedBossPos.z;
			mCachedBossPos.set(bossPos);

			BossStage stage = mCurrentStage;
			stage.onUpdate(deltaTime);
			if (stage == mCurrentStage && stage.getStage() == BossStage.STAGE.READY_TO_EXIT) {
				nextStage();
			}
		}
		mChannel.update(deltaTime);
		playAnimation();
	}

	/**
	 * The finished stage hands over to the next one, with a KO for the round. After the last one
	 * the boss is killed.
	 */
	protected void nextStage() {
		if (mStageIndex + 1 < mStages.size()) {
			sendKoMessage(mStages.size() - mStageIndex - 1);
			mStageIndex++;
			mCurrentStage = mStages.get(mStageIndex);
			mCurrentStage.onEnter();
		} else {
			onKilling();
			onKilled();
			mCurrentStage = null;
		}
	}

	/**
	 * Called every frame; a subclass plays the clip for mCurrentAnimState here.
	 */
	protected void playAnimation() {
	}

	/**
	 * Back to the start of the fight: full HP, no shield, no stage, boss hidden.
	 */
	@Override
	public void reset() {
		super.reset();
		if (mRaceData != null) {
			resetState();
		}
	}

	protected void resetState() {
		mHp = mFullHp;
		mHasSkillShield = false;
		mShieldHp = 0;
		mKilled = false;
		mEscaped = false;
		mInAir = false;
		mDistanceToCamera = DISTANCE_TO_CAMERA;
		mBossMoveDistanceZ = 0;
		mPlayerMoveDistanceZ = 0;
		for (int i = 0; i < mStages.size(); i++) {
			mStages.get(i).onReset();
		}
		mStageIndex = -1;
		mCurrentStage = null;
		mCurrentAnimState = EAnimState.EIDLE;
		mLastAnimState = null;
		mChannel.stop();
		setSartPlay(false);
		sendHpMessage(1, (int) mHp);
	}

	protected void sendHpMessage(int bar, int hp) {
		if (GameViewManager.isCreated()) {
			Message msg = Message.obtain();
			msg.what = 13;
			msg.arg1 = bar;
			msg.arg2 = hp;
			GameViewManager.getInstance().handler.sendMessage(msg);
		}
	}

	protected void sendKoMessage(int round) {
		if (GameViewManager.isCreated()) {
			Message msg = Message.obtain();
			msg.what = 25;
			msg.arg1 = round;
			GameViewManager.getInstance().handler.sendMessage(msg);
		}
	}

	public void setDistanceToCamera(float distance) {
		mDistanceToCamera = distance;
	}

	public void setFullHp(float fullHp) {
		mFullHp = fullHp;
	}

	public void setHasSkillShield(boolean hasShield) {
		mHasSkillShield = hasShield;
	}

	public void setHp(float hp) {
		mHp = hp;
	}

	public void setInAir(boolean inAir) {
		mInAir = inAir;
	}

	/**
	 * Shows or hides the boss with all its parts. The first start enters the first stage.
	 */
	public void setSartPlay(boolean startPlay) {
		if (startPlay && mRaceData == null) {
			onInit();
		}
		mStartPlay = startPlay;
		if (mBossModel != null) {
			mBossModel.getObject3d().b(startPlay);
			for (Map.Entry<String, Object3D> entry : mBossModel.getExtraObject3ds().entrySet()) {
				entry.getValue().b(startPlay);
			}
		}
		if (startPlay && mCurrentStage == null && !mKilled && mStageIndex + 1 < mStages.size()) {
			mStageIndex++;
			mCurrentStage = mStages.get(mStageIndex);
			mCurrentStage.onEnter();
		}
	}

	/**
	 * Full shield HP; the shield starts full.
	 */
	public void setShieldFullHp(float fullHp) {
		mShieldFullHp = fullHp;
		mShieldHp = fullHp;
	}

	/**
	 * Stops the machine guns of the player and the NPCs.
	 */
	public void stopShoot() {
		stopGun(mRaceData.playerCar);
		if (mRaceData.npcCars != null) {
			for (int i = 0; i < mRaceData.npcCars.length; i++) {
				stopGun(mRaceData.npcCars[i]);
			}
		}
	}

	protected void stopGun(Entity car) {
		MachineGun gun = (MachineGun) car.getComponent(ComponentType.GUN);
		if (gun != null && gun.isShoot()) {
			gun.stopShoot();
		}
	}

	@Override
	public void update(long deltaTime) {
		super.update(deltaTime);
		if (mRaceData == null) {
			onInit();
		}
		onUpdate(deltaTime);
	}

	/**
	 * Caches the camera and player positions and the player's z movement of this frame.
	 */
	protected void updateCachedPositions() {
		if (EngineHelper.CameraHolder != null) {
			EngineHelper.CameraHolder.getCamera().a(mCachedCameraPos);
		}
		SimpleVector playerPos = mPlayerModel.position(Util.tmpVectorB);
		mPlayerMoveDistanceZ = playerPos.z - mCachedPlayerPos.z;
		mCachedPlayerPos.set(playerPos);
	}
}
