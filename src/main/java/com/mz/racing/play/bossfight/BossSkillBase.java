/*
 * Base for boss skills. It holds timings and asset names from a `ProfileData`, and `onInit`
 * supplies the boss entity, its AI and the race data. The hit tests report a hit to the struck car
 * and return it. Lifecycle hooks do nothing here, and the state queries all return false, so
 * subclasses supply the behaviour. `onInit` must run before any hit test, because those tests read
 * `mBossAi` and `mRaceData`.
 */
package com.mz.racing.play.bossfight;

import com.mz.jpctl.math.VectorMath;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.racing.play.RaceData;
import com.mz.racing.view2d.init2d.ProfileData;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.io.Serializable;
import java.util.ArrayList;

public class BossSkillBase implements Serializable {

	private static final long serialVersionUID = 1L;

	protected long	mFireTime;
	protected long	mCoolDownTime;
	
	protected boolean mDefultBoss;
	protected RaceData	mRaceData;
	protected Entity	mBoss;
	protected BossAiBase	mBossAi;
	
	protected static final long WARNING_CHANGE_TIME = 300;
	protected String mSkillTextureName;
	protected String mSkillModelName;
	protected ArrayList<String> mSkillBoneNames = new ArrayList<String>();
	
	/**
	 * Maps profile fields onto skill settings: `startTime` becomes the firing duration and
	 * `endTime` the cooldown limit. The `tags` list is stored by reference, not copied.
	 */
	public void initTime(ProfileData profileData){
		mFireTime = profileData.startTime;
		mCoolDownTime = profileData.endTime;
		mSkillTextureName = profileData.url;
		mSkillModelName = profileData.fileName;
		mSkillBoneNames = profileData.tags;
		mDefultBoss = profileData.enabled;
	}
	
	public boolean canStart() {
		return false;
	}

	public boolean isInProgress() {
		return false;
	}

	public boolean isUseSkill() {
		return false;
	}

	public void onUpdate(long timeStep) {
	}

	/**
	 * The boss car must carry an AI component that is a `BossAiBase`, or the cast throws.
	 */
	public void onInit(RaceData env)
	{
		mRaceData = env;
		mBoss = mRaceData.bossCar;
		mBossAi = (BossAiBase) mBoss.getComponent(ComponentType.AI);		
	}

	/**
	 * NPC cars are tested first, and the player is tested only if no NPC was hit. At most one car
	 * is hit per call.
	 */
	public Entity isHitAnyCar(SimpleVector center, float range) {
		Entity target;
		target = isHitNpc(center, range);
		return target == null ? isHitPlayer(center, range) : target;
	}

	/**
	 * NPC model index `i` is assumed to match `npcCars[i]`. The first NPC strictly closer than
	 * `range` is hit and returned, and later ones are not checked.
	 */
	public Entity isHitNpc(SimpleVector center, float range) {
		ModelComponent npcModels[];
		Object3D npcModel;
		npcModels = mBossAi.getNpcModels();
		if (npcModels != null) {
			for (int i = 0; i < npcModels.length; i++) {
				npcModel = npcModels[i].getObject3d();
				// The NPC position goes into the shared scratch vector `Util.tmpVectorB`, which
				// other code using it may overwrite.
				if (VectorMath.distance(center, npcModel.b(Util.tmpVectorB)) < range) {
					mRaceData.npcCars[i].onHitBy(mBoss);
					return mRaceData.npcCars[i];
				}
			}
		}
		return null;
	}

	/**
	 * This uses the AI's cached player position rather than reading the player model. It returns
	 * null when the distance is `range` or more.
	 */
	public Entity isHitPlayer(SimpleVector center, float range) {
		Entity player = null;
		if (VectorMath.distance(center, mBossAi.getCachedPlayerPos()) < range) {
			mRaceData.playerCar.onHitBy(mBoss);
			player = mRaceData.playerCar;
		}
		return player;
	}

	public void onReset() {

	}

	public void onDestroy() {

	}

	public void use() {

	}
}
