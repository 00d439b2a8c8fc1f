/*
 * Drives one civilian car in the boss fight. When added to an entity it registers three listeners
 * that route the entity's update, hit and reset triggers into onUpdate, onHit and reset, and
 * destroy removes those same listeners. onUpdate fetches the race data, its own model, the player
 * model and the boss AI on the first tick, so the race data must already hold playerCar and
 * bossCar by then. A first hit spawns an explode particle and starts a wipeout animation that
 * onUpdate advances every tick until reset clears the hit flag and drops it.
 */
package com.mz.racing.play.bossfight;

import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.event.TriggerListener;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ParticleManager;
import com.mz.racing.play.ai.NpcShowAnimation;
import com.mz.racing.play.components.AiComponent;
import com.threed.jpct.SimpleVector;

public class BossFightCivilianComponent extends AiComponent {
	/**
	 * Units per second, scaled by a millisecond delta in onUpdate: a 16 ms tick gives 16 * 0.001 *
	 * 100 = 1.6 units.
	 */
	protected static final float MOVE_SPEED = 100f;
	protected static final long DEAD_LINE = 100;
	protected BossFightData mRaceData;
	protected ModelComponent mMyModel;
	protected ModelComponent mPlayerModel;
	protected BossAiBase mBossAi;
	/**
	 * Set by the first hit and cleared only in reset, so several hits between resets give one
	 * explosion and one wipeout.
	 */
	protected boolean mbIsHit;
	
	/**
	 * Kept as fields so destroy can remove exactly the listener instances that onAddedToGameEntity
	 * added.
	 */
	protected TriggerListener mOnHitListener = null;
	protected TriggerListener mOnUpdateListener = null;
	protected TriggerListener mOnResetListener = null;
	protected NpcShowAnimation mAIWipeout;
	@Override
	public void destroy() {
		super.destroy();
		if (mGameEntity != null) {
			mGameEntity.getOnHitTriggers().remove(mOnHitListener);
			mGameEntity.getOnUpdateTriggers().remove(mOnUpdateListener);
			mGameEntity.getOnResetTriggers().remove(mOnResetListener);
		}
	}
	
	@Override
	protected void onAddedToGameEntity(Entity entity) {
		super.onAddedToGameEntity(entity);
		// The update trigger is expected to carry the elapsed time as a Long and the hit trigger
		// the source Entity; these casts depend on that.
		mOnUpdateListener = new TriggerListener(this) {
			@Override
			public void onTriggered(Object trigger) {
				((BossFightCivilianComponent) mOwner).onUpdate((Long)trigger);
			}	
		};
		mOnHitListener = new TriggerListener(this) {
			@Override
			public void onTriggered(Object trigger) {
				((BossFightCivilianComponent) mOwner).onHit((Entity)trigger);
			}	
		};
		mOnResetListener = new TriggerListener(this) {
			@Override
			public void onTriggered(Object trigger) {
				((BossFightCivilianComponent) mOwner).reset();;
			}	
		};
		entity.getOnUpdateTriggers().add(mOnUpdateListener);
		entity.getOnHitTriggers().add(mOnHitListener);;
		entity.getOnResetTriggers().add(mOnResetListener);
	}
	
	protected void onHit(Entity source) {
		if (!mbIsHit) {
			ParticleManager.getInstance().spawnDefault(((ModelComponent)mMyModel).getObject3d(), "explode");
			mbIsHit =true;
			// Built on the first hit after a reset and reused for later hits until reset sets it
			// back to null.
			if (mAIWipeout == null) {
				mAIWipeout = new BossFightAiWipeout(GameInterface.getInstance().getRace(),
						mGameEntity);
			}
			// onReset runs before beginState so a reused animation starts again from its
			// beginning.
			mAIWipeout.onReset();
			mAIWipeout.beginState();
		}
	}
	
	protected void onUpdate(long delta) {
		if (mRaceData==null)
		{
			// Cached on the first tick, so later ticks skip the lookup.
			mRaceData =(BossFightData) GameInterface.getInstance().getRace().getRaceData();
		}
		
		if (mMyModel==null)
		{
			mMyModel = (ModelComponent)mGameEntity.getComponent(ComponentType.MODEL3D);
		}
		if (mPlayerModel==null)
		{
			mPlayerModel = (ModelComponent)mRaceData.playerCar.getComponent(ComponentType.MODEL3D);
		}
		if (mBossAi==null)
		{
			mBossAi = (BossAiBase)mRaceData.bossCar.getComponent(ComponentType.AI);
		}
		
		// Shared static scratch vector from BossAiBase; other users overwrite it, so its value is
		// only used within this call.
		SimpleVector tmpVec = BossAiBase.msTmpVec_0;
		
		if ( mAIWipeout != null )
		{
			mAIWipeout.update(delta);
		}
		
		// move the visible civilian towards the camera and hide it once it falls behind
		if (mMyModel.getObject3d().g())  {
			mMyModel.getObject3d().b(tmpVec);
			float len = delta * 0.001f * MOVE_SPEED;
			tmpVec.z -= len;
			mMyModel.getObject3d().a(0, 0, len);
			// Cut-off is 100 units behind the boss AI's cached camera z: with camera z at 500, the
			// branch fires once tmpVec.z drops below 400.
			if (tmpVec.z < mBossAi.getCachedCameraPos().z - 100) {
				mMyModel.getObject3d().b(false);
			}
		}
	}
	
	@Override
	public void reset() {
		super.reset();
		
		// The cleared flag lets the next hit explode again, and the dropped wipeout means onHit
		// builds a fresh one.
		mbIsHit=false;
		mMyModel.getObject3d().b(false);
		if (mAIWipeout!=null)
		{
			mAIWipeout=null;
		}
	}
}
