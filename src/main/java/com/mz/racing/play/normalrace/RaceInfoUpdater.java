/*
 * Pushes the player's race HUD values through GameTaskPoster on every enabled update: lap, rank,
 * speed, race time, per-racer progress and streak tips. Most values are posted only when they
 * change. Speed and time are also throttled by their own elapsed counters, which reset only when a
 * post happens. Rank is read from the player's ScoreComponent zoneState, which this class never
 * writes.
 */
package com.mz.racing.play.normalrace;

import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.racing.play.EventListener;
import com.mz.racing.play.RaceContext;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.play.components.ComWayPoint;
import com.mz.racing.play.components.EquipComponent;
import com.mz.racing.play.components.ScoreComponent;
import com.mz.racing.play.item.EquipState;
import com.mz.racing.util.GameTaskPoster;
import com.mz.racing.view2d.dialog.SeriesActionTipsManager;
import com.mz.racing.view2d.dialog.SeriesActionTipsManager.SerieActionType;

public class RaceInfoUpdater extends RaceSystem implements EventListener {
	private boolean mLapCountShown;
	private int mLastSeriesHit;
	private int mSeriesHit;
	private int mLastSeriesFly;
	private int mSeriesFly;
	protected int mLap = -1;
	private int mRank = -1;
	private int mShownTime = -1;
	private int mShownSpeed = -1;
	private long mSpeedElapsed = 0L;
	private long mTimeElapsed = 0L;
	private long mElapsed = 0L;
	private final int mWayPointOffset;
	protected RaceContext mRaceContext;
	protected int mNpcCount;
	protected ScoreComponent mPlayerScore;
	private MoveComponent mPlayerMove;
	private int mLapCount;
	private ComWayPoint mPlayerWayPoint;
	private int mWayPointCount;
	private float mTotalWayPoints;
	private ComWayPoint[] mNpcWayPoints;
	protected ScoreComponent[] mNpcScores;
	private int[] mNpcRanks;
	private EquipState mItemBag;

	public RaceInfoUpdater(NormalRace race) {
		super(race.getGameContext());
		mWayPointOffset = 2;
		mRaceContext = race.getRaceContext();
		NormalRaceData raceData = race.getNormalRaceData();
		mNpcCount = raceData.npcNum;
		mPlayerScore = (ScoreComponent) raceData.playerCar
				.getComponent(ComponentType.SCORE);
		mPlayerMove = (MoveComponent) raceData.playerCar
				.getComponent(ComponentType.MOVE);
		mLapCount = raceData.playerIndex;
		mPlayerWayPoint = (ComWayPoint) raceData.playerCar
				.getComponent(ComponentType.WAYPOINT);
		mWayPointCount = raceData.wayPoints.length;
		// Denominator for progress: waypoints per lap times lap count, so 10 waypoints over 3 laps
		// gives 30.
		mTotalWayPoints = mWayPointCount * mLapCount;
		mNpcWayPoints = new ComWayPoint[mNpcCount];
		mNpcScores = new ScoreComponent[mNpcCount];
		mNpcRanks = new int[mNpcCount];
		for (int i = 0; i < mNpcCount; i++) {
			mNpcWayPoints[i] = (ComWayPoint) raceData.npcCars[i]
					.getComponent(ComponentType.WAYPOINT);
			mNpcScores[i] = (ScoreComponent) raceData.npcCars[i]
					.getComponent(ComponentType.SCORE);
		}
		mItemBag = ((EquipComponent) raceData.playerCar
				.getComponent(ComponentType.ITEM)).getEquipItem();
		race.registerMessageListener(3700, this);
		initRank();
	}

	// index -1 is the player, otherwise an npc index
	private float getProgress(int index) {
		// Progress is waypoints passed divided by the total, and the player's index is shifted
		// down by 2. With 10 waypoints and a total of 30, the player at index 7 on lap 1 gives
		// (7-2+10)/30 = 0.5, and an npc at the same index about 0.57.
		return index == -1 ? (mPlayerWayPoint.getCurrentIndex() - 2 + mPlayerWayPoint
				.getLapCount() * mWayPointCount) / mTotalWayPoints
				: (mNpcWayPoints[index].getCurrentIndex() + mNpcWayPoints[index]
						.getLapCount() * mWayPointCount) / mTotalWayPoints;
	}

	private void postUpdate(long tpf) {
		GameTaskPoster.postLong(tpf);
	}

	private void clearItemFlags() {
		// Every set flag is cleared on each update, so an equipped flag stays true only until the
		// next frame.
		boolean[] flags = mItemBag.getEquipped();
		for (int i = 0; i < flags.length; i++) {
			if (flags[i]) {
				flags[i] = false;
			}
		}
	}

	private void updateRacerProgress() {
		GameTaskPoster.postFloatInt(getProgress(-1), -1);
		for (int i = 0; i < mNpcCount; i++) {
			// An npc's progress is no longer posted once its last section reaches the lap count.
			if (mNpcScores[i].getLastSection() <= mLapCount - 1) {
				GameTaskPoster.postFloatInt(getProgress(i), i);
			}
		}
	}

	private void initRank() {
		// Posts the player in last place, npc count plus one, until updateRank sees a different
		// zoneState.
		GameTaskPoster.postRank(-1, mNpcCount + 1);
	}

	private void updateRank() {
		if (mRank != mPlayerScore.zoneState) {
			mRank = mPlayerScore.zoneState;
			GameTaskPoster.postRank(-1, mRank);
		}
	}

	private void updateSpeed() {
		// Posts at most every 100 ms and only when the display speed differs; a negative speed is
		// posted as 0.
		if (mSpeedElapsed >= 100L && mShownSpeed != mPlayerMove.getDisplaySpeed()) {
			mShownSpeed = (int) mPlayerMove.getDisplaySpeed();
			if (mShownSpeed < 0) {
				mShownSpeed = 0;
			}
			GameTaskPoster.postIntEvent(mShownSpeed);
			mSpeedElapsed = 0L;
		}
	}

	private void showLapCount() {
		GameTaskPoster.postId(mLapCount);
		mLapCountShown = true;
	}

	protected void updateRaceTime() {
		long raceTime = mRaceContext.getRaceTime();
		// Same pattern as speed, but with a 200 ms interval.
		if (mTimeElapsed >= 200L && mShownTime != raceTime) {
			mShownTime = (int) raceTime;
			GameTaskPoster.postLongInt((long) mShownTime, 0);
			mTimeElapsed = 0L;
		}
	}

	@Override
	public void onEvent(int msgId, Object[] params) {
		switch (msgId) {
		case 3700:
			GameTaskPoster.postString(params[0].toString());
			return;
		default:
			// Only 3700 is registered in the constructor, so any other id reaching this listener
			// is treated as an error.
			throw new RuntimeException("this is error msgId=" + msgId);
		}
	}

	public void updateSeriesHit() {
		mLastSeriesHit = mSeriesHit;
		mSeriesHit = mPlayerScore.getStreak();
		// A tip appears only when the streak rises to a nonzero value: going from 2 to 3 shows 3,
		// while a drop to 0 shows nothing.
		if (mSeriesHit != 0 && mLastSeriesHit < mSeriesHit) {
			SeriesActionTipsManager.getInstance().showTips(
					SerieActionType.MSG_SERIES_HIT_DESTOR, mSeriesHit);
		}
	}

	public void updateSeriesFly() {
		mLastSeriesFly = mSeriesFly;
		mSeriesFly = mPlayerScore.getTicks();
		if (mSeriesFly != 0 && mLastSeriesFly < mSeriesFly) {
			SeriesActionTipsManager.getInstance().showTips(
					SerieActionType.MSG_SERIETS_FLY, mSeriesFly);
		}
	}

	protected void updateLap() {
		if (mLap != mPlayerScore.getLastSection()) {
			mLap = mPlayerScore.getLastSection();
			if (mLap < mLapCount) {
				// Laps at or beyond the lap count are not posted, and a negative lap is posted as
				// 0.
				GameTaskPoster.postIncrement(mLap > 0 ? mLap : 0);
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void reset() {
		mLap = -1;
		mRank = -1;
		mShownTime = -1;
		mShownSpeed = -1;
		mSpeedElapsed = 0L;
		mTimeElapsed = 0L;
		mElapsed = 0L;
		// Reposting progress and the starting rank refreshes the UI at once. mLapCountShown is
		// never cleared, so the lap count is posted once per instance.
		updateRacerProgress();
		initRank();
	}

	@Override
	public void update(long tpf) {
		if (isEnable()) {
			mSpeedElapsed += tpf;
			mTimeElapsed += tpf;
			mElapsed += tpf;
			if (!mLapCountShown) {
				showLapCount();
			}
			updateLap();
			updateRank();
			updateSpeed();
			updateRaceTime();
			clearItemFlags();
			updateSeriesHit();
			updateSeriesFly();
			postUpdate(tpf);
		}
	}

}
