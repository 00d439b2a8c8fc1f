/*
 * Race data for a timing race: it adds a time limit to the normal race data and builds NPC cars of
 * the timing-race type. The builder and the result system read the limit back through
 * createAccObjects, and TimingAiSystem relies on npcNum matching the NPC array.
 */
package com.mz.racing.play.TimingRace;

import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.scene.SceneView;
import com.mz.racing.play.CarFactory;
import com.mz.racing.play.CarFactory.CarType;
import com.mz.racing.play.PositionHolder;
import com.mz.racing.play.RaceEnv;
import com.mz.racing.play.WayPoint;
import com.mz.racing.play.data.BaseRecord;
import com.mz.racing.play.data.CarAttribute;
import com.mz.racing.play.data.CarSkinData;
import com.mz.racing.play.data.Npc;
import com.mz.racing.play.data.TrackRecord;
import com.mz.racing.play.normalrace.NormalRaceData;
import com.threed.jpct.Object3D;

public class TimingRaceData extends NormalRaceData {
	private long timeLimit;

	public TimingRaceData(RaceEnv env, long timeLimit,
						  WayPoint[] wayPoints, PositionHolder[] startPositions,
						  CarAttribute playerAttribute, CarSkinData playerSkinData,
						  CarAttribute[] npcAttributes, Npc[] npcAttributesEx,
						  BaseRecord[] recordAttrObstacles, TrackRecord route) {
		super(env, playerAttribute, playerSkinData, npcAttributes,
				npcAttributesEx, recordAttrObstacles, route, wayPoints, startPositions);

		this.timeLimit = timeLimit;
	}

	@Override
	protected void createNpcs(SceneView baseScene) {
		// One NPC per attribute entry; npcNum is kept equal to the array length, so placeNpcCars
		// and other loops stay in bounds.
		this.npcCars = new Entity[npcAttributes.length];
		npcNum = npcCars.length;
		for (int i = 0; i < npcNum; i++) {
			npcCars[i] = CarFactory.createNpcCarByType(CarType.NPC_OF_TIMING_RACE,
					npcAttributes[i], getNpcConfigs(), baseScene.getGameContext());

			// Names follow the array index: npc0, npc1, and so on.
			npcCars[i].setName("npc" + i);
			ModelComponent mc = (ModelComponent) (npcCars[i].getComponent(ComponentType.MODEL3D));
			mc.getExtraObject3d("shadow").b(false);
			// This extra object may be absent, so it is null-checked, while the shadow object is
			// assumed to exist.
			Object3D icon = mc.getExtraObject3d("weiyi");
			if (icon != null)
				icon.b(false);
		}
	}

	/**
	 * Returns the stored time limit unchanged and creates no objects.
	 */
	public long createAccObjects() {
		return timeLimit;
	}

	@Override
	protected void init(SceneView view) {
		super.init(view);
	}
}
