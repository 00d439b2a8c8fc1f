package com.mz.racing.view2d.game;

/**
 * One checkpoint of the finish reward pool: a map level and its four reward powers.
 */
class RewardCheckpoint {
	private final int mapId;
	private final int mapIndex;
	private final int[] powers;

	RewardCheckpoint(int mapId, int mapIndex, int[] powers) {
		this.mapId = mapId;
		this.mapIndex = mapIndex;
		this.powers = powers;
	}

	int getMapId() {
		return mapId;
	}

	int getMapIndex() {
		return mapIndex;
	}

	int[] getPowers() {
		return powers;
	}
}
