/*
 * Spawns civilians while the fight is in its free-fight stage. Each update it counts a timer down
 * and, once it reaches zero, picks at random one civilian whose object reports g() as false,
 * resets its entity and places it APPEAR_DISTANCE ahead of the boss AI's cached camera position.
 * The model array and boss AI are looked up lazily on the first update. If the race data has no
 * civilians, the system does nothing.
 */
package com.mz.racing.play.bossfight;

import com.common.util.math.RandomUtil;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceSystem;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;

public class BossFightCivilianSystem extends RaceSystem {
	/**
	 * Base gap between spawns, in timeElapsed units; each actual gap is this plus or minus 20
	 * percent, from 240 to 360.
	 */
	protected static final long APPEAR_FREQUENCY = 300;
	protected static final float APPEAR_DISTANCE = 2000;
	protected long mAppearTime;
	protected ModelComponent[] mCivilianModels;
	protected BossFightData mRaceData;
	/**
	 * Reused list of indices to choose from, cleared on each spawn pass.
	 */
	protected ArrayList<Integer> mCandidateCivilians = new ArrayList<Integer>();
	protected BossAiBase mBossAi;
	public BossFightCivilianSystem(Race race) {
		super(race.getGameContext());
		mRaceData = (BossFightData) race.getRaceData();
	}
	
	@Override
	public void update(long timeElapsed) {		
		
		ModelComponent targetCivilian = null;
		Entity targetCivilianEntity = null;
		
		Entity[] civilians = mRaceData.getCivilians();
		if (mCivilianModels==null && civilians!=null)
		{
			mCivilianModels = new ModelComponent[civilians.length];
			for (int i = 0; i < civilians.length; i++) {
				mCivilianModels[i] = (ModelComponent)civilians[i].getComponent(ComponentType.MODEL3D);
			}
		}
		if (mBossAi==null)
		{
			mBossAi = (BossAiBase)mRaceData.bossCar.getComponent(ComponentType.AI);
		}
		
		// Outside FREE_FIGHT the timer is frozen, so a spawn can come as soon as the stage returns
		// to FREE_FIGHT.
		if (mCivilianModels == null ||
				mRaceData.getCurrentStage() != BossFightData.FIGHT_STAGES.FREE_FIGHT ) {
			return;
		}
		
		
		// Counts down and clamps at zero, so a large elapsed time such as 500 against 120 left
		// gives 0, not a negative gap.
		if (mAppearTime > 0) {
			mAppearTime -= timeElapsed;
			mAppearTime = Math.max(0, mAppearTime);
		}
		if (mAppearTime > 0) {
			return;
		}
	
		mCandidateCivilians.clear();
		for (int i = 0; i < mCivilianModels.length; i++) {
			if (!mCivilianModels[i].getObject3d().g()) {
				mCandidateCivilians.add(Integer.valueOf(i));
			}
		}
		if (mCandidateCivilians.size() > 0) {
			int index = RandomUtil.randomInt(mCandidateCivilians.size() - 1);
			targetCivilian = mCivilianModels[mCandidateCivilians.get(index)];
			targetCivilianEntity = mRaceData.getCivilians()[mCandidateCivilians.get(index)];
		}
		// With every civilian flagged, no candidate is found and the timer stays at zero, so the
		// check repeats next tick.
		if (targetCivilian != null) {
			targetCivilianEntity.reset();
			targetCivilian.getObject3d().b(true);
			
			SimpleVector tmpVec = BossAiBase.msTmpVec_0;
			targetCivilian.clearTranslation();
			// For nextFloat between 0 and 1, x falls between -275 and 275, and z is 2000 ahead of
			// the camera.
			tmpVec.b((RandomUtil.nextFloat()-0.5f) * 550,
					0,
					mBossAi.getCachedCameraPos().z + APPEAR_DISTANCE);
			targetCivilian.translate(tmpVec);
			
			targetCivilian.clearRotation();
			// A half turn about Y, in radians.
			targetCivilian.rotateY(3.1415927f);
			targetCivilian.getObject3d().a(true);
			// 0.4 * (r - 0.5) spans -0.2 to 0.2; for r = 0.75 the gap is 0.1 * 300 + 300 = 330.
			mAppearTime = (long) ((0.4f * (RandomUtil.nextFloat()-0.5f)) * APPEAR_FREQUENCY)
					+ APPEAR_FREQUENCY;
		}
	}
}
