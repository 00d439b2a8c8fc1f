/*
 * Ranks the player car and every npc car each frame by race progress. Each update copies model
 * positions into cached vectors and passes them to each ScoreComponent to advance sections and
 * progress. It then sorts all racers by progress, writes each place (1 is the leader) into that
 * racer's zoneState, and advances time. The components and arrays are cached once in the
 * constructor, so the npc count is fixed for this object's life.
 */
package com.mz.racing.play.normalrace;

import com.mz.jpctl.data.DataHolder;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.Model3DComponent;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.play.WayPoint;
import com.mz.racing.play.components.ScoreComponent;
import com.threed.jpct.SimpleVector;

public class PositionRanking extends RaceSystem {
	private SimpleVector mPlayerPosition;
	private boolean mStarted;
	private boolean mFinished;
	private NormalRaceData mRaceData;
	private int mNpcCount;
	private int mRacerCount;
	private WayPoint[] mWayPoints;
	private ScoreComponent mPlayerScore;
	private Model3DComponent mPlayerModel;
	private Model3DComponent[] mNpcModels;
	private ScoreComponent[] mNpcScores;
	private SimpleVector[] mNpcPositions;
	/**
	 * Scratch arrays of length npc count plus one, refilled by sortRanks every frame; slot
	 * npcCount always holds the player.
	 */
	private int[] mRankIds;
	private float[] mProgresses;

	public PositionRanking(NormalRace race) {
		super(race.getGameContext());
		mPlayerPosition = SimpleVector.create();
		mStarted = false;
		mFinished = false;
		mRaceData = race.getNormalRaceData();
		DataHolder.set(mRaceData);
		mNpcCount = mRaceData.npcNum;
		mRacerCount = mNpcCount + 1;
		mWayPoints = race.getNormalRaceData().getWayPoints();
		mPlayerScore = (ScoreComponent) mRaceData.playerCar
				.getComponent(ComponentType.SCORE);
		mPlayerScore.setLapCount(mRaceData.playerIndex);
		// The player starts in last place until the first sortRanks call overwrites zoneState.
		mPlayerScore.zoneState = mRacerCount;
		mPlayerModel = (Model3DComponent) mRaceData.playerCar
				.getComponent(ComponentType.MODEL3D);
		mNpcModels = new Model3DComponent[mNpcCount];
		mNpcScores = new ScoreComponent[mNpcCount];
		mNpcPositions = new SimpleVector[mNpcCount];
		for (int i = 0; i < mNpcCount; i++) {
			mNpcScores[i] = (ScoreComponent) mRaceData.npcCars[i]
					.getComponent(ComponentType.SCORE);
			mNpcModels[i] = (Model3DComponent) mRaceData.npcCars[i]
					.getComponent(ComponentType.MODEL3D);
			mNpcScores[i].setLapCount(mRaceData.playerIndex);
			mNpcPositions[i] = SimpleVector.create();
		}
		mRankIds = new int[mRacerCount];
		mProgresses = new float[mRacerCount];
	}

	private void updateProgress() {
		mPlayerScore.updateProgress(mPlayerPosition, mWayPoints);
		for (int i = 0; i < mNpcCount; i++) {
			mNpcScores[i].updateProgress(mNpcPositions[i], mWayPoints);
		}
	}

	private void updateTime(long tpf) {
		mPlayerScore.advanceTime(tpf);
		for (int i = 0; i < mNpcCount; i++) {
			mNpcScores[i].advanceTime(tpf);
		}
	}

	private void checkWayPoints() {
		mPlayerScore.updateSection(mPlayerPosition, mWayPoints, null);
		for (int i = 0; i < mNpcCount; i++) {
			mNpcScores[i].updateSection(mNpcPositions[i], mWayPoints,
					null);
		}
	}

	private void updatePositions() {
		// Positions are copied into the cached vectors first, so the section and progress steps in
		// the same update see this frame's positions.
		mPlayerModel.position(mPlayerPosition);
		for (int i = 0; i < mNpcCount; i++) {
			mNpcModels[i].position(mNpcPositions[i]);
		}
	}

	private void sortRanks() {
		// npc ids are 1..npcNum, the player takes the last id
		for (int i = 0; i < mNpcCount; i++) {
			mRankIds[i] = i + 1;
			mProgresses[i] = mNpcScores[i].getProgress();
		}
		mProgresses[mNpcCount] = mPlayerScore.getProgress();
		mRankIds[mNpcCount] = mRacerCount;
		// bubble sort, highest progress first
		for (int i = 0; i < mNpcCount; i++) {
			for (int j = 0; j < mNpcCount - i; j++) {
				if (mProgresses[j] < mProgresses[j + 1]) {
					float progress = mProgresses[j];
					mProgresses[j] = mProgresses[j + 1];
					mProgresses[j + 1] = progress;
					int id = mRankIds[j];
					mRankIds[j] = mRankIds[j + 1];
					mRankIds[j + 1] = id;
				}
			}
		}
		for (int i = 0; i < mRacerCount; i++) {
			// Ids are 1-based, so id minus one is the npc index, and the value npcCount marks the
			// player; in the example npc2 gets place 1, the player place 2 and npc1 place 3.
			int index = mRankIds[i] - 1;
			int rank = i + 1;
			if (index == mNpcCount) {
				mPlayerScore.zoneState = rank;
			} else {
				mNpcScores[index].zoneState = rank;
			}
		}
	}

	@Override
	protected void onStart() {
		mPlayerScore.setActive(true);
		for (int i = 0; i < mNpcCount; i++) {
			mNpcScores[i].setActive(true);
		}
	}

	@Override
	public void reset() {
		enable();
		mPlayerScore.reset();
		for (ScoreComponent score : mNpcScores) {
			score.reset();
		}
	}

	@Override
	public void update(long tpf) {
		if (isEnable()) {
			updatePositions();
			checkWayPoints();
			// Progress must be refreshed before sortRanks reads it, otherwise ranks would lag one
			// frame behind.
			updateProgress();
			sortRanks();
			updateTime(tpf);
		}
	}

}
