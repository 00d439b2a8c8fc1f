/*
 * Each frame, caches the model component of every civilian entity from GoldRaceData and counts
 * down a spawn cooldown. Once the cooldown reaches zero, it picks one civilian whose object's g()
 * is false, activates it and places it 1500 units past the road origin's z at a random sideways
 * offset. The cooldown is re-armed only after such a spawn, so civilians come back one at a time.
 * Nothing happens until the race data returns a civilian array.
 */
package com.mz.racing.play.goldrace;

import com.common.util.math.RandomUtil;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceSystem;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;

public class CivilianRecycler extends RaceSystem {
	
	public CivilianRecycler(Race race) {
		super(race.getGameContext());
		mRaceData = (GoldRaceData) race.getRaceData();
	}
	
	/**
	 * Rebuilt on every spawn attempt with the indices of civilians whose g() is false; one list is
	 * reused instead of allocating each frame.
	 */
	protected ArrayList<Integer> idleIndices = new ArrayList<Integer>();
	/**
	 * Milliseconds left before the next spawn attempt; it starts at 0, so the first update that
	 * has civilians can spawn at once.
	 */
	protected long spawnCooldown;
	protected ModelComponent[] civilianModels;
	protected GoldRaceData mRaceData;

	
	//冷却结束后，从隐藏的平民车中随机选一辆，重新放到前方
	@Override
	public void update(long elapsedTime) {
		Entity[] civilians = mRaceData.getCivilians();
		// Built only on the first update where the civilian array exists; later code indexes this
		// array and getCivilians() with the same index, so both must keep the same length and
		// order.
		if (civilianModels == null && civilians != null) {
			civilianModels = new ModelComponent[civilians.length];
			for (int i = 0;i < civilians.length;i++) {
				civilianModels[i] = (ModelComponent) civilians[i].getComponent(ComponentType.MODEL3D);
			}
		}
		if (civilianModels == null) {
			return;
		}
		if (spawnCooldown > 0) {
			spawnCooldown = Math.max(0, spawnCooldown-elapsedTime);
		}
		ModelComponent civilian = null;
		Entity civilianEntity = null;
		if (spawnCooldown <= 0) {
			idleIndices.clear();
			for (int i = 0;i < civilianModels.length;i++) {
				if (!civilianModels[i].getObject3d().g()) {
					idleIndices.add(i);
				}
			}
			if (idleIndices.size() > 0 ){
				int rand = RandomUtil.nextInt(idleIndices.size()-1);
				civilian = civilianModels[idleIndices.get(rand)];
				civilianEntity = mRaceData.getCivilians()[idleIndices.get(rand)];
			}
			if (civilian != null) {
				civilianEntity.activate();
				civilian.getObject3d().b(true);
				SimpleVector position = GoldRaceAiBase.tempPosition;
				civilian.clearTranslation();
				// With nextFloat in [0,1), the factor runs from 0.09090909 to just under 0.5, so
				// the offset runs from 50 to just under 275; e.g. 0.5 gives 0.2955 * 550 = 162.5,
				// and the sign is then chosen at random.
				float offset = (0.09090909f + RandomUtil.nextFloat() * (0.5f - 0.09090909f)) * 550f;
				float offsetX = RandomUtil.nextBoolean() ?offset*-1.0f:offset;
				// The same 1500 is used by GoldRaceAiBase when the big car first appears ahead of
				// the camera.
				position.b(offsetX, 0, GoldRaceRoadSystem.getOrigin().z + 1500f);
				civilian.translate(position);
				
				civilian.clearRotation();
				
				civilian.getObject3d().a(true);

				// With nextFloat in [0,1), this is 400 to just under 600 ms; e.g. 0.75 gives 0.25
				// * 0.4 * 500 = 50, so 550. If no civilian was idle, the cooldown stays 0 and the
				// scan repeats next frame.
				spawnCooldown = (long) ((RandomUtil.nextFloat()-0.5f)*0.4f*500f) + 500L;
			}
		}
		
	}

}
