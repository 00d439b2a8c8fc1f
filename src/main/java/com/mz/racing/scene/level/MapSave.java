/*
 * Serializable progress record for one unlocked map: the map id and the saves of its unlocked
 * levels.
 */
package com.mz.racing.scene.level;

import java.io.Serializable;
import java.util.List;

public class MapSave implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Stays -1 until set by the defining constructor or setMapId.
	 */
	private int mMapid = -1;
	/**
	 * Null until LevelManager.unlockModel creates the list on the first level unlock.
	 */
	private List<ModelSave> mModelList;
	private boolean mMapRewordGained;

	public MapSave() {
		super();
	}

	public MapSave(MapDefinition mapDefinant) {
		super();
		mMapid = mapDefinant.getId();
	}

	public int getMapId() {
		return mMapid;
	}

	public void setMapId(int mapId) {
		mMapid = mapId;
	}

	public void setModelList(List<ModelSave> modelList) {
		mModelList = modelList;
	}

	public List<ModelSave> getModelList() {
		return mModelList;
	}
}
