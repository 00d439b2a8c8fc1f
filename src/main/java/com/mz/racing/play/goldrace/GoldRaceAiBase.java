/*
 * Component on the big car's entity that places the car relative to the camera, takes damage and
 * triggers gold drops. Adding it to an entity registers three listeners: the update one calls
 * updateBigCar each frame and the hit one calls applyDamage. Race data and models are fetched on
 * the first update. Each time HP falls to or below the next fifth-based threshold, gold is dropped
 * and the car makes a speed-up burst ahead of the camera; zero HP triggers the final drop. destroy
 * removes the listeners and releases the animation channel.
 */
package com.mz.racing.play.goldrace;

import android.os.Message;

import com.mz.jpctl.anim.AnimeChannel;
import com.mz.jpctl.anim.ChannelPool;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.event.TriggerListener;
import com.mz.jpctl.resource.RandomCreateObjects.PICKABLE_ITEM_TYPE;
import com.mz.jpctl.resource.Shader;
import com.mz.jpctl.util.EngineHelper.CameraHolder;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.RaceData;
import com.mz.racing.play.components.GoldCarrierComponent;
import com.mz.racing.play.components.ScoreComponent;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.io.Serializable;
import java.util.Map;

public class GoldRaceAiBase extends Component implements Serializable {

	private static final long serialVersionUID = 1L;
	
	//重置血量与倍速状态，并隐藏大怪车
	@Override
	public void reset() {
		// Setting the threshold counter back to 4 makes the next drop happen at 4/5 of full HP
		// again. mBigCarModel must already be set, which happens in initRaceData on the first
		// update.
		mHp = mFullHp;
		mDistanceToCamera = 500f;
		mCanBigcarSpeedup = false;
		mBigcarSpeedupTime = 0;
		mDropGoldLastTimes = 4;
		mBigcarFirstAppearSpeeddownTime = 0L;
		mCurDistance2 = 0;
		
		mBigCarModel.getObject3d().b(false);
		// Message code 13 carries HP in arg2; applyDamage posts the same code after each hit.
		Message msg = Message.obtain();
	    msg.what = 13;
	    msg.arg2 = (int)mFullHp;
		GameViewManager.getInstance().handler.sendMessage(msg);
	}

	/**
	 * Receives elapsed milliseconds from GoldRaceUpdateListener. Every placement below sets a
	 * translation of (0, 0, z) with z measured from the camera's z.
	 */
	protected void updateBigCar(long elapsedTime) {
		
		if(mRaceData == null) {
			initRaceData();
		}

		if(!isDead()) {
			
			// Runs once per setStartPlay call: mStartPlay goes to b() on the main object and on
			// every extra object, and the first-appearance approach is armed.
			if(mBigcarVisibilityDirty) {
				mBigCarModel.getObject3d().b(mStartPlay);
				for(Map.Entry<String, Object3D> entry : mBigCarModel.getExtraObject3ds().entrySet()) {
					entry.getValue().b(mStartPlay);
				}
				mBigcarFirstAppear = true;
				mBigcarVisibilityDirty = false;
			}
			
			if(mBigCarModel != null) {
				Object3D goldFlag = mBigCarModel.getExtraObject3d("goldFlag");
				if(goldFlag != null) {
					goldFlag.c(0.005f*elapsedTime);
				}
			}
			
			CameraHolder.getInstance().camera.getCamera().getPosition(mCachedCameraPos);
			
			//大怪车暂时开倍速
			if(mCanBigcarSpeedup) {
				mBigcarSpeedupTime += elapsedTime;
				float delta = 0;
				//前5秒按最大速度mMaxSpeed前进，之后按（mNormalSpeed-mMaxSpeed）回落
				if(mBigcarSpeedupTime > 5000) {
					// After 5000 ms the step is negative when max exceeds normal speed, so the car
					// falls back; e.g. normal 300, max 800 and 20 ms give -10 per frame.
					delta = (float) (elapsedTime*0.001f * (mNormalSpeed-mMaxSpeed));
				} else {
					delta = (float) (elapsedTime*0.001f * mMaxSpeed);
				}
				// mCurrentDistance starts at mDistanceToCamera, set in dropGoldAtThreshold, so
				// each burst grows from the usual gap.
				mCurrentDistance += delta;
				float extraDistance = mCurrentDistance;
				
				float aimPosZ = extraDistance + mCachedCameraPos.z; 
				tempPosition.b(0, 0, aimPosZ);
				mBigCarModel.clearTranslation();
				mBigCarModel.translate(tempPosition);
				
				// The burst ends only after 5000 ms and once the gap is back to mDistanceToCamera
				// or less; until then the return skips the steady placement below.
				if(mBigcarSpeedupTime > 5000 && (tempPosition.z - mCachedCameraPos.z <= mDistanceToCamera)) {
					mCanBigcarSpeedup = false;
				}
				
				if(mCanBigcarSpeedup) {
					return;
				}
			}
			
			//大怪车与摄像机前后间距保持不变
			if(mBigCarModel != null && mBigCarModel.getObject3d().g()) {
				// The player's z movement since the last frame is recorded in
				// mPlayerMoveDistanceZ, and is refreshed only while the car's g() is true.
				SimpleVector tempModelPos = mPlayerModel.position(Util.tmpVectorB);
				mPlayerMoveDistanceZ = tempModelPos.z - mCachedPlayerPos.z;
				mCachedPlayerPos.b(tempModelPos);
				
				if(!mBigcarFirstAppear) {
					float aimPosZ = mDistanceToCamera + mCachedCameraPos.z; 
					tempPosition.b(0, 0, aimPosZ);
					mBigCarModel.clearTranslation();
					mBigCarModel.translate(tempPosition);
					// tempModelPos now aliases the static tempPosition, which the next line
					// overwrites with the previous cached position so the z difference can be
					// taken.
					tempModelPos = tempPosition;
					
					//大怪车移动距离，按大怪车与摄像机的绝对距离算
					tempModelPos.b(mCachedBigcarPos);
					mCachedBigcarPos.b(mBigCarModel.position(Util.tmpVectorC));
					mBigcarMoveDistanceZ = mCachedBigcarPos.z - tempModelPos.z;
				} else {
					//大怪车第一次出现时从远处减速靠近
					if(mBigcarFirstAppearSpeeddownTime == 0){
						// On the first approach frame the timer is still 0, so the car is placed
						// 1500 ahead of the camera; later frames take the other branch.
						float aimPosZ = mCachedCameraPos.z + 1500f; 
						tempPosition.b(0, 0, aimPosZ);
						mBigCarModel.clearTranslation();
						mBigCarModel.translate(tempPosition);
					}else{
						// mCurDistance2 adds (normal - max) per second; e.g. normal 300 and max
						// 800 close 500 per second, so the gap drops from 1500 to 500 in about 2
						// seconds.
						mCurDistance2 = (float) (elapsedTime*0.001f * (mNormalSpeed-mMaxSpeed))+mCurDistance2;
						float extraDistance = mCurDistance2;
						float aimPosZ = extraDistance + mCachedCameraPos.z + 1500f; 
						tempPosition.b(0, 0, aimPosZ);
						mBigCarModel.clearTranslation();
						mBigCarModel.translate(tempPosition);
						if(mBigCarModel.position(Util.tmpVectorK).z - mCachedCameraPos.z <= 500f) {
							mBigcarFirstAppear = false;
						}
					}
					// The timer is zeroed when the approach ends, so a later approach again starts
					// with the 1500 placement.
					if(mBigcarFirstAppear)
						mBigcarFirstAppearSpeeddownTime += elapsedTime;
					else
						mBigcarFirstAppearSpeeddownTime = 0;
				}
			}
			
			if(!mStartPlay) {
				
			}
		}
	}

	/**
	 * Calls b(false) on the main object only and sets the gold pickable count to mGoldNumFinal.
	 */
	protected void dropFinalGold() {
		mBigCarModel.getObject3d().b(false);
		GameInterface.setPickableItemCount(PICKABLE_ITEM_TYPE.Gold, mGoldNumFinal);
	}
	
	/**
	 * With full HP 100, the thresholds are 80, 60, 40 and 20. Only one is used up per call, so a
	 * hit from 100 to 30 drops once, and the next hit at any HP of 60 or less drops again.
	 */
	protected void dropGoldAtThreshold(float hp) {
		if(hp <= mFullHp*(mDropGoldLastTimes)/5f) {
			// Resetting the gap and the burst timer makes updateBigCar start a fresh 5000 ms burst
			// from the usual distance.
			mCurrentDistance = mDistanceToCamera;
			mDropGoldLastTimes--;
			GameInterface.setPickableItemCount(PICKABLE_ITEM_TYPE.Gold, mGoldNum);
			
			mBigcarSpeedupTime = 0;
			mCanBigcarSpeedup = true;
			
			// The entity must carry a GOLD_CARRIER component. It is re-enabled and hit with the
			// player car from mRaceData, which initRaceData sets.
			GoldCarrierComponent carrier = (GoldCarrierComponent) (mGameEntity.getComponent(ComponentType.GOLD_CARRIER));
			carrier.setTriggered(false);
			carrier.setEnable(true);
			carrier.onHit(mRaceData.playerCar);
		}
	}
	
	//应用伤害
	public void applyDamage(Entity electronic, float damage) {
		// isRaceOver returns false in this class, so only an override can block damage here.
		if(isRaceOver()) {
			return;
		}
		// Hits are ignored once HP is 0 or less, so dropFinalGold runs once. HP can end below zero
		// by the last hit's overshoot, and that negative value is posted.
		if(mHp > 0) {
			mHp -= damage;
			Message msg = Message.obtain();
			msg.what = 13;
			msg.arg2 = (int)mHp;
            GameViewManager.getInstance().handler.sendMessage(msg);
            if(isDead()) {
            	dropFinalGold();
            } else {
				// On each non-fatal hit, the big car's shader is looked up from the current race
				// data and given the range 125 to 500.
				GoldRaceData raceData = (GoldRaceData) GameInterface.getInstance().getRace().getRaceData();
				mBigcarShader = (Shader) raceData.shaderResources.get(raceData.bigCar);
    			mBigcarShader.setRange(125f,500f);
            	dropGoldAtThreshold(mHp);
            }
        }
	}
	
	/**
	 * Marking visibility dirty makes the next updateBigCar, while HP is above 0, apply the flag
	 * and start the approach.
	 */
	public void setStartPlay(boolean startPlay) {
		this.mStartPlay = startPlay;
		mBigcarVisibilityDirty = true;
	}
	
	public boolean isStartPlay() {
		return mStartPlay;
	}
	
	public void setMaxSpeed(float speed) {
		this.mMaxSpeed = speed;
	}
	
	public void setGoldNumFinal(int goldNumFinal) {
		this.mGoldNumFinal = goldNumFinal;
	}
	
	public boolean isDead() {
    	return mHp <= 0;
    }
	
	@Override
	public ComponentType getType() {
		return ComponentType.AI;
	}
	
	/**
	 * The listeners are created here and added to the entity; destroy removes these same three
	 * instances.
	 */
	@Override
	protected void onAddedToGameEntity(Entity gameEntity) {
		super.onAddedToGameEntity(gameEntity);
		mOnUpdateListener = new GoldRaceUpdateListener(this, this);
		mOnHitListener    = new GoldRaceHitListener(this, this);
		mOnResetListener = new GoldRaceBaseResetTrigger(this, this);
		gameEntity.getUpdateListeners().add(mOnUpdateListener);
		gameEntity.getHitListeners().add(mOnHitListener);
		gameEntity.getResetListeners().add(mOnResetListener);
	}
	
	/**
	 * The NPC model array is null when the race has no NPC cars. This also acquires a ChannelPool
	 * index, which destroy releases, and restores HP to full.
	 */
	protected void initRaceData() {
		mRaceData = GameInterface.getInstance().getRace().getRaceData();
		
		mPlayerModel   =  (ModelComponent) mRaceData.playerCar.getComponent(ComponentType.MODEL3D);
		mBigCarModel =  (ModelComponent) mRaceData.bigCar.getComponent(ComponentType.MODEL3D);
		if(mRaceData.npcCars != null) {
			mNpcModels = new ModelComponent[mRaceData.npcCars.length];
			for(int i = 0; i < mRaceData.npcCars.length; i++) {
				mNpcModels[i] =  (ModelComponent) mRaceData.npcCars[i].getComponent(ComponentType.MODEL3D);
			}
		} else {
			mNpcModels = null;
		}

		mChannelIndex = ChannelPool.acquire();
		mChannel = mRaceData.bigCar.getContext().getEngine().getAnimationSystem().getPlayer(mChannelIndex);
		mHp = mFullHp;
	}
	
	@Override
	public void destroy() {
		// destroy releases the channel even without an entity, so it relies on initRaceData having
		// set mChannel.
		if(mGameEntity != null) {
			mGameEntity.getHitListeners().remove(mOnHitListener);
			mGameEntity.getUpdateListeners().remove(mOnUpdateListener);
			mGameEntity.getResetListeners().remove(mOnResetListener);
		}
		ChannelPool.release(mChannelIndex);
		mChannel.release();
		mBigcarShader = null;
	}
	
	public void setNormalSpeed(float mNormalSpeed) {
		this.mNormalSpeed = mNormalSpeed;
	}
	public boolean isRaceOver() {
		return false;
	}
	
	public float getFullHp() {
		return mFullHp;
	}
	
	public void setFullHp(float mFullHp) {
		this.mFullHp = mFullHp;
	}
	
	public void setGoldNum(int goldNum) {
		this.mGoldNum = goldNum;
	}

	protected ScoreComponent mPlayerScore;
	protected TriggerListener mOnHitListener = null;
	protected TriggerListener mOnUpdateListener = null;
	protected TriggerListener mOnResetListener = null;
	
	/**
	 * Shared statics, also used by CivilianRecycler for placement, so their values do not persist
	 * from one caller to the next.
	 */
	public static SimpleVector tempPosition = SimpleVector.a();
	public static SimpleVector tempOffset = SimpleVector.a();
	public static Matrix tempMatrix = new Matrix();

	//血量
	protected float mFullHp=100f;
    protected float mHp=100f;
    
	//shader相关
    protected Shader mBigcarShader;

	//model相关
	protected ModelComponent mPlayerModel;
	protected ModelComponent mBigCarModel;
	protected ModelComponent[] mNpcModels;
    
    //通道相关
    protected AnimeChannel mChannel;
    
    //Transform相关
    protected SimpleVector mCachedPlayerPos = SimpleVector.a();
    protected SimpleVector mCachedBigcarPos = SimpleVector.a();
	protected SimpleVector mCachedCameraPos = SimpleVector.a();
    protected RaceData mRaceData;
    protected float mPercent;
    
    protected boolean mStartPlay ;
    protected boolean mBigcarVisibilityDirty ;
    
    /**
     * The usual gap ahead of the camera, and also the starting distance of each burst.
     */
    protected float mDistanceToCamera = 500.0f;
    private float mCurrentDistance;
    protected float mPlayerMoveDistanceZ;
    protected float mBigcarMoveDistanceZ;
    
    protected int mChannelIndex = -1;
    
    protected int mGoldNum = 0;
    protected int mGoldNumFinal = 0;
    /**
     * The number of thresholds still to pass; the next drop fires at this many fifths of full HP.
     */
    private int mDropGoldLastTimes = 4;
    
    protected boolean mCanBigcarSpeedup = false;
    protected long mBigcarSpeedupTime = 0;
    
    /**
     * While both speeds are 0, the after-burst and approach steps are zero, so the gap does not
     * shrink.
     */
    protected float mMaxSpeed = 0f;
    protected float mNormalSpeed = 0f;
    
    /**
     * True while the first-appearance approach runs; cleared once the car is within 500 of the
     * camera.
     */
    protected boolean mBigcarFirstAppear = false;
    protected long mBigcarFirstAppearSpeeddownTime = 0;
    protected float mCurDistance2 = 0;
}
